package talnolor;

/**
 * Runs the logout of {@link LogoutProgressDialog} off the UI thread: the session is logged out,
 * the server revoking the token as well, then the dialog is closed.
 */
public final class LogoutTask implements Runnable {
    private final LogoutProgressDialog dialog;

    public LogoutTask(LogoutProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CloudSession.logout(true);
        // Dialog.dismiss may be called from any thread; it is posted to the dialog's handler.
        dialog.dismiss();
    }
}
