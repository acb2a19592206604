package app.svg.export;

import b.e.bX;
import b.f.F;
import b.f.G;
import graph.view.ad;
import graph.view.bQ;
import graph.view.bl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * Edge label that delegates to the original label of an
 * {@link EdgeLabelWrapper} and paints it into its own SVG group.
 */
final class DelegatingLabel extends bl
{
	/**
	 * Creates a new instance with the specified parameters.
	 * @param text the text string of the label
	 * @param placement the placement of the label
	 */
	DelegatingLabel(EdgeLabelWrapper wrapper, String text, byte placement)
	{
		// super receives text and placement only once. After that, the forwarded getters read the
		// label from EdgeLabelWrapper.getLabel(owner), not these copies.
		super(text,placement);
		owner = wrapper;
	}
	
	/**
	 * Paints the original label into a new "g" under the wrapper's group element. It then sets the
	 * top-level group back to that group element, not to whichever group was current before the
	 * call. So it must be called while that group element is the top-level group. Styling runs
	 * after the reset.
	 */
	public void a(Graphics2D g)
	{
		Element groupElement = EdgeLabelWrapper.getRenderer(owner).createSvgElement("g");
		EdgeLabelWrapper.getGroupElement(owner).appendChild(groupElement);
		EdgeLabelWrapper.getRenderer(owner).setTopLevelGroup(groupElement);
		
		EdgeLabelWrapper.getLabel(owner).a(g);
		EdgeLabelWrapper.getRenderer(owner).setTopLevelGroup(EdgeLabelWrapper.getGroupElement(owner));
		
		EdgeLabelWrapper.getRenderer(owner).styleEdgeLabelElement(EdgeLabelWrapper.getLabel(owner), groupElement);
	}
	
	/**
	 * Not forwarded: the copy comes from bl's clone of this delegate, not from the original label.
	 */
	public Object clone()
	{
		return super.clone();
	}

	/**
	 * From here on, each method forwards to the label from EdgeLabelWrapper.getLabel(owner). Every
	 * setter changes the original label and every getter reads it.
	 */
	public void a(bQ value)
	{
		EdgeLabelWrapper.getLabel(owner).a(value);
	}
	
	public void e_3()
	{
		EdgeLabelWrapper.getLabel(owner).e_3();
	}
	
	public void d(String label)
	{
		EdgeLabelWrapper.getLabel(owner).d(label);
	}
	
	public void f(double ratio)
	{
		EdgeLabelWrapper.getLabel(owner).f(ratio);
	}
	
	public void c_3(double distanceOnEdge, double distanceToEdge)
	{
		EdgeLabelWrapper.getLabel(owner).c_3(distanceOnEdge, distanceToEdge);
	}
	
	public double e()
	{
		return EdgeLabelWrapper.getLabel(owner).e();
	}
	
	public void k(byte modelType)
	{
		EdgeLabelWrapper.getLabel(owner).k(modelType);
	}
	
		
	public byte i_3()
	{
		return EdgeLabelWrapper.getLabel(owner).i_3();
	}
	
	public void g(double distanceOnEdge)
	{
		EdgeLabelWrapper.getLabel(owner).g(distanceOnEdge);
	}
	
	public Object a_5(double width, double height)
	{
		return EdgeLabelWrapper.getLabel(owner).a_5(width, height);
	}
	
	public Object c(double width, double height)
	{
		return EdgeLabelWrapper.getLabel(owner).c(width, height);
	}
	
	public double g_4()
	{
		return EdgeLabelWrapper.getLabel(owner).g_4();
	}
	
	public boolean a_8()
	{
		return EdgeLabelWrapper.getLabel(owner).a_8();
	}
	
	public boolean h_4()
	{
		return EdgeLabelWrapper.getLabel(owner).h_4();
	}
	
	public void d(byte fixation)
	{
		EdgeLabelWrapper.getLabel(owner).d(fixation);
	}
	
	public byte I()
	{
		return EdgeLabelWrapper.getLabel(owner).I();
	}
	
	public void e(byte placement)
	{
		EdgeLabelWrapper.getLabel(owner).e(placement);
	}
	
	public byte[] n_3()
	{
		return EdgeLabelWrapper.getLabel(owner).n_3();
	}

	public b.c.c d_3()
	{
		return EdgeLabelWrapper.getLabel(owner).d_3();
	}
	
	public ad j_3()
	{
		return EdgeLabelWrapper.getLabel(owner).j_3();
	}
	
	public void a(ad edge)
	{
		EdgeLabelWrapper.getLabel(owner).a(edge);
	}

	public bX b()
	{
		return EdgeLabelWrapper.getLabel(owner).b();
	}
	
	public Object b_4()
	{
		return EdgeLabelWrapper.getLabel(owner).b_4();
	}
	
	public void a(Object dataProviderKey)
	{
		EdgeLabelWrapper.getLabel(owner).a(dataProviderKey);
	}

	public void b(bX labelModel)
	{
		EdgeLabelWrapper.getLabel(owner).b(labelModel);
	}
	
	public void K()
	{
		EdgeLabelWrapper.getLabel(owner).K();
	}
	
	public void F()
	{
		EdgeLabelWrapper.getLabel(owner).F();
	}

	public F c()
	{
		return EdgeLabelWrapper.getLabel(owner).c();
	}
	
	public void T()
	{
		EdgeLabelWrapper.getLabel(owner).T();
	}
	
	public G a_6()
	{
		return EdgeLabelWrapper.getLabel(owner).a_6();
	}
	
	/**
	 * Serialization forwards too, so the stream carries the original label's state, not this
	 * delegate's.
	 */
	public void a(ObjectOutputStream out) throws IOException
	{
		EdgeLabelWrapper.getLabel(owner).a(out);
	}
	
	public void b(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		EdgeLabelWrapper.getLabel(owner).b(in);
	}
	
	public void a(String modelName)
	{
		EdgeLabelWrapper.getLabel(owner).a(modelName);
	}

	public Object w()
	{
		return EdgeLabelWrapper.getLabel(owner).w();
	}
	
	public void b(Object parameter)
	{	
		EdgeLabelWrapper.getLabel(owner).b(parameter);
	}

	public double r()
	{
		return EdgeLabelWrapper.getLabel(owner).r();
	}
	
	public void c(double width)
	{		
		EdgeLabelWrapper.getLabel(owner).c(width);
	}
	
	public double i()
	{
		return EdgeLabelWrapper.getLabel(owner).i();
	}
	
	public void a(double height)
	{		
		EdgeLabelWrapper.getLabel(owner).a(height);
	}

	public void a(double x, double y)
	{		
		EdgeLabelWrapper.getLabel(owner).a(x,y);
	}

	/**
	 * Painting into an explicit box is refused here and in the two variants below; only
	 * a(Graphics2D) paints.
	 */
	public void c(Graphics2D g, double x, double y, double width, double height)
	{		
		throw new UnsupportedOperationException();
	}

	public boolean e(double x, double y)
	{		
		return EdgeLabelWrapper.getLabel(owner).e(x, y);
	}

	public void b(Graphics2D g, double x, double y, double width, double height)
	{		
		throw new UnsupportedOperationException();
	}

	public void a(Graphics2D g, double x, double y, double width, double height)
	{		
		throw new UnsupportedOperationException();
	}

	public boolean o()
	{		
		return EdgeLabelWrapper.getLabel(owner).o();
	}

	public boolean C()
	{		
		return EdgeLabelWrapper.getLabel(owner).C();
	}

	public void E()
	{		
		EdgeLabelWrapper.getLabel(owner).E();
	}

	public void b(FontRenderContext ctx)
	{		
		EdgeLabelWrapper.getLabel(owner).b(ctx);
	}
	
	public void h(byte placement)
	{		
		EdgeLabelWrapper.getLabel(owner).h(placement);
	}

	public byte H()
	{		
		return EdgeLabelWrapper.getLabel(owner).H();
	}

	public void b(byte placement)
	{		
		EdgeLabelWrapper.getLabel(owner).b(placement);
	}

	public byte N()
	{		
		return EdgeLabelWrapper.getLabel(owner).N();
	}

	public void f(byte alignment)
	{		
		EdgeLabelWrapper.getLabel(owner).f(alignment);
	}

	public byte u()
	{		
		return EdgeLabelWrapper.getLabel(owner).u();
	}

	public void d(boolean autoSize)
	{		
		EdgeLabelWrapper.getLabel(owner).d(autoSize);
	}

	public boolean G()
	{		
		return EdgeLabelWrapper.getLabel(owner).G();		
	}

	public void b(double insetsTop)
	{		
		EdgeLabelWrapper.getLabel(owner).b(insetsTop);
	}

	public double n()
	{		
		return EdgeLabelWrapper.getLabel(owner).n();
	}

	public void a(Insets value)
	{		
		EdgeLabelWrapper.getLabel(owner).a(value);
	}

	public Insets A()
	{		
		return EdgeLabelWrapper.getLabel(owner).A();
	}

	public void a(Icon value)
	{		
		EdgeLabelWrapper.getLabel(owner).a(value);
	}

	public Icon q()
	{		
		return EdgeLabelWrapper.getLabel(owner).q();		
	}

	public void a(Color fc)
	{		
		EdgeLabelWrapper.getLabel(owner).a(fc);
	}

	public Color B()
	{		
		return EdgeLabelWrapper.getLabel(owner).B();
	}

	public boolean z()
	{		
		return EdgeLabelWrapper.getLabel(owner).z();
	}

	/**
	 * Visibility writes reach the original, so hiding the delegate hides the original label.
	 */
	public void g(boolean visible)
	{		
		EdgeLabelWrapper.getLabel(owner).g(visible);
	}

	public byte t()
	{		
		return EdgeLabelWrapper.getLabel(owner).t();
	}

	public void c(Color tfc)
	{		
		EdgeLabelWrapper.getLabel(owner).c(tfc);
	}

	public Color s()
	{		
		return EdgeLabelWrapper.getLabel(owner).s();
	}

	public void b(Color lc)
	{		
		EdgeLabelWrapper.getLabel(owner).b(lc);
	}

	public Color b_5()
	{		
		return EdgeLabelWrapper.getLabel(owner).b_5();
	}

	public String S()
	{		
		return EdgeLabelWrapper.getLabel(owner).S();
	}

	public void e(double dY)
	{		
		EdgeLabelWrapper.getLabel(owner).e(dY);
	}

	public void d(double dX)
	{		
		EdgeLabelWrapper.getLabel(owner).d(dX);
	}

	public double y()
	{		
		return EdgeLabelWrapper.getLabel(owner).y();
	}

	public double l_3()
	{		
		return EdgeLabelWrapper.getLabel(owner).l_3();
	}

	public void a_7(byte lineAlignment)
	{		
		EdgeLabelWrapper.getLabel(owner).a_7(lineAlignment);
	}

	public byte v()
	{		
		return EdgeLabelWrapper.getLabel(owner).v();
	}

	public G M()
	{		
		return EdgeLabelWrapper.getLabel(owner).M();
	}

	public G j()
	{		
		return EdgeLabelWrapper.getLabel(owner).j();
	}
	
	public boolean a(double x, double y, double width, double height)
	{		
		return EdgeLabelWrapper.getLabel(owner).a(x, y, width, height);		
	}

	public void a(Rectangle2D r2d)
	{		
		EdgeLabelWrapper.getLabel(owner).a(r2d);
	}

	public double m_3()
	{		
		return EdgeLabelWrapper.getLabel(owner).m_3();
	}

	public double f_3()
	{		
		return EdgeLabelWrapper.getLabel(owner).f_3();
	}
	
	/**
	 * Forwarded, so debug output shows the original label.
	 */
	public String toString()
	{
		return EdgeLabelWrapper.getLabel(owner).toString();
	}
	
	public Font g_3()
	{
		return EdgeLabelWrapper.getLabel(owner).g_3();
	}
	
	public void a(Font slabelFont)
	{
		EdgeLabelWrapper.getLabel(owner).a(slabelFont);	
	}
	
	public void c(String t)
	{
		EdgeLabelWrapper.getLabel(owner).c(t);	
	}
	
	public String k_3()
	{
		return EdgeLabelWrapper.getLabel(owner).k_3();
	}
	
	public int h_3()
	{		
		return EdgeLabelWrapper.getLabel(owner).h_3();
	}

	public void b(int value)
	{		
		EdgeLabelWrapper.getLabel(owner).b(value);
	}

	public int p()
	{		
		return EdgeLabelWrapper.getLabel(owner).p();
	}

	public void a(int value)
	{		
		EdgeLabelWrapper.getLabel(owner).a(value);
	}

	public String X()
	{		
		return EdgeLabelWrapper.getLabel(owner).X();
	}

	public void c(byte position)
	{		
		EdgeLabelWrapper.getLabel(owner).c(position);
	}

	public byte D()
	{		
		return EdgeLabelWrapper.getLabel(owner).D();
	}
	
	/**
	 * Set once in the constructor; all forwarding goes through it.
	 */
	private final EdgeLabelWrapper owner;
}
