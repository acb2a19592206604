/*
 * Converts node bounds and edge paths between DOM attributes and holder objects, writing the same
 * attribute names the readers look for. EdgeSerializer calls readPath and writePath for edge
 * bodies, while readPoint and the private write helpers handle single points and sizes. Numbers
 * are parsed with Double.parseDouble, so a non-numeric attribute throws NumberFormatException.
 */
package graphml.geometry;

import graph.layout.PathModel;
import graph.layout.BoundsHolder;
import graph.geom.DimensionD;
import graph.geom.PointD;
import b.i.a.output.XmlWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GeometrySerializer
{

	private GeometrySerializer( )
	{
	}

	public static void readNodeBounds( Node xmlNode, BoundsHolder holder )
	{
		// Starts from the holder's current values, so any missing attribute keeps its present
		// value rather than falling to zero.
		double x = holder.getX( );
		double y = holder.getY( );
		double width = holder.getWidth( );
		double height = holder.getHeight( );
		NamedNodeMap attributes = xmlNode.getAttributes( );
		Node xNode = attributes.getNamedItem( "x" );
		if( xNode != null )
		{
			x = Double.parseDouble( xNode.getNodeValue( ) );
		}
		Node yNode = attributes.getNamedItem( "y" );
		if( yNode != null )
		{
			y = Double.parseDouble( yNode.getNodeValue( ) );
		}
		Node widthNode = attributes.getNamedItem( "width" );
		if( widthNode != null )
		{
			width = Double.parseDouble( widthNode.getNodeValue( ) );
		}
		Node heightNode = attributes.getNamedItem( "height" );
		if( heightNode != null )
		{
			height = Double.parseDouble( heightNode.getNodeValue( ) );
		}
		// Setters run only on a real change, size before location; e.g. a holder at (10,20) sized
		// 30x40 with only x="5" present skips setSize and calls setLocation(5,20).
		boolean modified = width != holder.getWidth( )
				|| height != holder.getHeight( );
		if( modified )
		{
			holder.setSize( width, height );
		}
		modified = x != holder.getX( ) || y != holder.getY( );
		if( modified )
		{
			holder.setLocation( x, y );
		}
	}

	public static void readPath( Node xmlNode, PathModel holder )
	{
		// Unlike readNodeBounds, missing end point attributes default to 0 here.
		double sx = 0;
		double sy = 0;
		double tx = 0;
		double ty = 0;
		NamedNodeMap attributes = xmlNode.getAttributes( );
		Node attrNode = attributes.getNamedItem( "sx" );
		if( attrNode != null )
		{
			sx = Double.parseDouble( attrNode.getNodeValue( ) );
		}
		attrNode = attributes.getNamedItem( "sy" );
		if( attrNode != null )
		{
			sy = Double.parseDouble( attrNode.getNodeValue( ) );
		}
		attrNode = attributes.getNamedItem( "tx" );
		if( attrNode != null )
		{
			tx = Double.parseDouble( attrNode.getNodeValue( ) );
		}
		attrNode = attributes.getNamedItem( "ty" );
		if( attrNode != null )
		{
			ty = Double.parseDouble( attrNode.getNodeValue( ) );
		}
		holder.setSourcePoint( new PointD( sx, sy ) );
		holder.setTargetPoint( new PointD( tx, ty ) );
		// Bends are appended with addPoint in document order; this method does not remove points
		// already in the holder.
		NodeList xmlNodeChildren = xmlNode.getChildNodes( );
		if( xmlNodeChildren != null )
		{
			for( int cpt = 0; cpt < xmlNodeChildren.getLength( ); ++cpt )
			{
				Node child = xmlNodeChildren.item( cpt );
				// Only element nodes pass, so text and whitespace children are skipped.
				// Only the local name is checked, not the namespace.
				if( child.getNodeType( ) == Node.ELEMENT_NODE )
				{
					if( "Point".equals( child.getLocalName( ) ) )
					{
						PointD pt = readPoint( child );
						holder.addPoint( pt.getX( ),
								pt.getY( ) );
					}
				}
			}
		}
	}

	static PointD readPoint( Node xmlNode )
	{
		// A Point with no x or y attribute yields 0 for that coordinate.
		double x = 0;
		double y = 0;
		NamedNodeMap attributes = xmlNode.getAttributes( );
		Node attrNode = attributes.getNamedItem( "x" );
		if( attrNode != null )
		{
			x = Double.parseDouble( attrNode.getNodeValue( ) );
		}
		attrNode = attributes.getNamedItem( "y" );
		if( attrNode != null )
		{
			y = Double.parseDouble( attrNode.getNodeValue( ) );
		}
		return new PointD( x, y );
	}

	public static void writeNodeBounds( XmlWriter writer, BoundsHolder holder )
	{
		// Position and size go out as attributes of a single Geometry element.
		writer.writeStartElement( "Geometry", "http://www.yworks.com/xml/graphml" );
		writePointAttributes( new PointD( holder.getX( ), holder.getY( ) ),
				writer );
		writeSizeAttributes( new DimensionD( holder.getWidth( ), holder.getHeight( ) ),
				writer );
		writer.writeEndElement( );
	}

	public static void writePath( XmlWriter writer, PathModel holder )
	{
		// A null path writes nothing at all, not even an empty Path element.
		if( holder == null )
		{
			return;
		}
		PointD sp = holder.sourcePoint( );
		PointD tp = holder.targetPoint( );
		writer.writeStartElement( "Path", "http://www.yworks.com/xml/graphml" );
		writer.writeAttribute( "sx", sp.getX( ) );
		writer.writeAttribute( "sy", sp.getY( ) );
		writer.writeAttribute( "tx", tp.getX( ) );
		writer.writeAttribute( "ty", tp.getY( ) );
		// Bends go out in index order, matching the order readPath appends them on read.
		for( int cpt = 0; cpt < holder.pointCount( ); ++cpt )
		{
			PointD pt = holder.pointAt( cpt );
			writePointElement( writer, "Point", pt );
		}
		writer.writeEndElement( );
	}

	private static void writePointElement( XmlWriter writer, String localName,
			PointD pt )
	{
		// A null point produces no element, so the number of written Point elements can fall below
		// pointCount.
		if( pt == null )
		{
			return;
		}
		writer.writeStartElement( localName, "http://www.yworks.com/xml/graphml" );
		writePointAttributes( pt, writer );
		writer.writeEndElement( );
	}

	private static void writePointAttributes( PointD pt, XmlWriter writer )
	{
		if( pt != null )
		{
			writer.writeAttribute( "x", pt.getX( ) );
			writer.writeAttribute( "y", pt.getY( ) );
		}
	}

	private static void writeSizeAttributes( DimensionD size, XmlWriter writer )
	{
		if( size != null )
		{
			writer.writeAttribute( "width", size.getWidth( ) );
			writer.writeAttribute( "height", size.getHeight( ) );
		}
	}
}
