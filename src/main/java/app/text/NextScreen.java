package app.text;

import javax.swing.SwingConstants;

/** The screen after the welcome screen: it shows the registered user's name. */
public final class NextScreen extends BasePanel {

    public NextScreen(AppContext context) {
        super(context);
        // Leaving intro mode makes the window resizable again.
        context.setIntroMode(false);
        // With no layout manager, children keep the bounds set on them.
        setLayout(null);
        Profile user = context.getUsers().getCurrent();
        // With no current user the name is empty.
        ShadowLabel name = new ShadowLabel(user == null ? "" : user.getName());
        name.setFont(context.getAppFont().deriveFont(24F));
        name.setHorizontalAlignment(SwingConstants.CENTER);
        name.setBounds(251, 253, 400, 38);
        name.attachShadow(this, 3);
    }
}
