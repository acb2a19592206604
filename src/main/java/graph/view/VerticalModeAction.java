/*
 * Swing action that, when fired, passes the event's resolved target, its fixed vertical flag and
 * its mode byte to the host's applyMode.
 */
package graph.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class VerticalModeAction extends AbstractAction {

    private final ModeHost host;
    private final boolean vertical;
    private final byte mode;

    VerticalModeAction(ModeHost host, String title, boolean vertical, byte mode) {
        super(title);
        this.host = host;
        this.vertical = vertical;
        this.mode = mode;
    }

    public void actionPerformed(ActionEvent e) {
        host.applyMode(host.resolveTarget(e), vertical, mode);
    }

}
