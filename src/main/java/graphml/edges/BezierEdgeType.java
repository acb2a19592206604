/*
 * Supplies a Bezier edge realizer's name, namespace URI and class, loading the class by name on
 * first use.
 */
package graphml.edges;

public class BezierEdgeType extends EdgeBase
{
	public String getRealizerName( )
	{
		return "BezierEdge";
	}

	public String getNamespaceUri( )
	{
		return "http://www.yworks.com/xml/graphml";
	}

	public Class getRealizerClass( )
	{
		return realizerClass == null
				? ( realizerClass = loadClass( "app.view.BezierCurve" ) )
				: realizerClass;
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// implementation

	static Class realizerClass;

	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException e )
		{
			// A missing class surfaces as an unchecked error, so callers need no checked exception
			// handling.
			throw new NoClassDefFoundError( e.getMessage( ) );
		}
	}
}
