package graph.view;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Abstract base class for tools that handle the mouse events of a component.
 */
abstract class MouseTool {

	/**
	 * Only assigned in the constructor.
	 */
	private JComponent component;
	private final MouseDispatcher dispatcher;

	/** 
	 * Creates a new MouseTool for the given MouseDispatcher
	 * and the given JComponent. 
	 */
	MouseTool(MouseDispatcher dispatcher, JComponent component) {
		this.dispatcher = dispatcher;
		this.component = component;
	}

	/** Returns the JComponent associated with the MouseTool. */
	public JComponent getComponent() { return component; }
	
	/** Returns the cursor for this MouseTool. */
	public abstract Cursor getCursor();
	
	/** Handles the mouse event, passing on its event id. */
	public void dispatch(MouseEvent e) { handleMouse(e, e.getID());	}

	/** Abstract method that is called to handle the mouse events. */
	public abstract void handleMouse(MouseEvent e, int type);
	
	/**
	 * Forwards a mouse event for the given target component to the dispatcher.
	 * 
	 * @param target the target component
	 * @param e the original mouse event
	 */
	protected void forward(Component target, MouseEvent e, int actionType, int buttonType, int count) {
		// Forwarding goes through the dispatcher rather than straight to the target, with the
		// given action, button and click count.
		dispatcher.dispatchTo(target, e, actionType, buttonType, count);		
	}
}
