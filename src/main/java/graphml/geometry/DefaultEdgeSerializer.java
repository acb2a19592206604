/*
 * Singleton edge serializer for the plain DefaultEdge element in the graphml namespace, written
 * without a prefix.
 */
package graphml.geometry;

final class DefaultEdgeSerializer extends EdgeSerializer
{
	static final DefaultEdgeSerializer INSTANCE = new DefaultEdgeSerializer( );

	private DefaultEdgeSerializer( )
	{
	}

	@Override
	public String getLocalName( )
	{
		return "DefaultEdge";
	}

	@Override
	public String getNamespaceUri( )
	{
		return "http://www.yworks.com/xml/graphml";
	}

	@Override
	public String getPrefix( )
	{
		return null;
	}
}
