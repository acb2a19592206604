/*
 * Reads and writes an edge's path as XML, with subclasses choosing the element's local name,
 * namespace and prefix. On read, readEdge answers only requests for the PathModel type on an
 * element node. It takes a path from the graph or an empty one, fills it from child Path elements,
 * and sets it as the result. On write, a PathModel subject becomes one element wrapping its Path,
 * and the context is marked handled.
 */
package graphml.geometry;

import graph.layout.PathModel;
import graph.layout.EmptyPath;
import graph.layout.PathProvider;
import graph.base.GraphElement;
import graph.base.GraphObject;
import b.i.a.a.ElementContext;
import b.i.a.a.SerializationRequest;
import b.i.a.a.SerializeException;
import b.i.a.a.SerializerPart;
import b.i.a.output.Serializer;
import b.i.a.output.WriteContext;
import b.i.a.output.WriteException;
import b.i.a.output.WriterScope;
import b.i.a.output.XmlWriter;

import org.w3c.dom.Node;

abstract public class EdgeSerializer implements SerializerPart, Serializer
{
	protected EdgeSerializer( )
	{
	}

	/**
	 * The serializer of the plain DefaultEdge element.
	 */
	public static EdgeSerializer getDefault( )
	{
		return DefaultEdgeSerializer.INSTANCE;
	}

	abstract public String getLocalName( );

	abstract public String getNamespaceUri( );

	abstract public String getPrefix( );

	@Override
	public void readEdge( SerializationRequest request )
			throws SerializeException
	{
		Class realizerType = request.getTargetType( );
		Node xmlNode = request.getNode( );
		// The PathModel class is loaded by name once and cached in pathClass; any other target
		// type or a non-element node leaves the request without a result.
		if( realizerType == ( pathClass == null
				? ( pathClass = loadClass( "graph.layout.PathModel" ) )
				: pathClass )
				&& xmlNode.getNodeType( ) == Node.ELEMENT_NODE )
		{
			ElementContext context = request.getContext( );
			PathModel holder = createPath( context );
			readPaths( holder,
					xmlNode,
					context );
			request.setResult( holder );
		}
	}

	void readPaths( PathModel path, Node elementNode, ElementContext context )
	{
		String customNS = getNamespaceUri( );
		for( Node childNode = elementNode.getFirstChild( ); childNode != null;
				childNode = childNode.getNextSibling( ) )
		{
			// Only direct children in this serializer's namespace named Path count, and each is
			// read into the same holder, so a second Path overwrites the end points and appends
			// its bends.
			if( childNode.getNodeType( ) == Node.ELEMENT_NODE
					&& customNS.equals( childNode.getNamespaceURI( ) ) )
			{
				if( "Path".equals( childNode.getLocalName( ) ) )
				{
					GeometrySerializer.readPath( childNode,
							path );
				}
			}
		}
	}

	PathModel createPath( ElementContext context )
	{
		Object edge = context.getElement( );
		GraphObject graphObject = context.getGraph( );
		// Falls back to a detached EmptyPath when the element is not a GraphElement or the graph
		// cannot supply a wrapper.
		return edge instanceof GraphElement
				&& graphObject instanceof PathProvider
						? ( (PathProvider)graphObject )
								.getEdgeRealizerWrapper( (GraphElement)edge )
						: new EmptyPath( );
	}

	@Override
	public void writeEdge( WriteContext context ) throws WriteException
	{
		Object realizer = context.getSubject( );
		if( realizer instanceof PathModel )
		{
			PathModel holder = (PathModel)realizer;
			writeEdgeBody( holder, context.getWriter( ), context.getScope( ) );
			// Only PathModel subjects are marked handled; any other subject leaves the context
			// untouched for another serializer.
			context.setHandled( true );
		}
	}

	void writeEdgeBody( PathModel holder, XmlWriter writer, WriterScope scope )
	{
		writer.writeQualifiedStartElement( getPrefix( ), getLocalName( ),
				getNamespaceUri( ) );
		GeometrySerializer.writePath( writer, holder );
		writer.writeEndElement( );
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// implementation

	static Class pathClass;

	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage( ) );
		}
	}
}
