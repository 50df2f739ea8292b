/*
 * Calls a JavaScript function in the host fragment's web view with four string arguments. Call
 * type 0 calls setAuthCode and every other type calls resultData. Each argument goes through
 * AppFeatures.toJsLiteral, and the pieces are joined into a javascript: URL that loadUrl runs in
 * the page.
 */
package talnolor;

public final class JsCallRunnable implements Runnable {
    public final int callType;
    public final TicketWebFragment host;
    public final String argOne;
    public final String argTwo;
    public final String argThree;
    public final String argFour;

    /**
     * callType comes last in the argument list but is what selects the branch in run.
     */
    public JsCallRunnable(TicketWebFragment host, String argOne, String argTwo,
                          String argThree, String argFour, int callType) {
        this.callType = callType;
        this.host = host;
        this.argOne = argOne;
        this.argTwo = argTwo;
        this.argThree = argThree;
        this.argFour = argFour;
    }

    @Override
    public final void run() {
        // Any callType other than 0 falls to the default branch, so 1 and 5 both send resultData.
        switch (this.callType) {
            case 0:
                TicketWebFragment host = this.host;
                String argOne = this.argOne;
                String argTwo = this.argTwo;
                String argThree = this.argThree;
                String argFour = this.argFour;

                // For arguments a, b, c and d the URL reads javascript:setAuthCode(A,B,C,D), with
                // each capital being the literal form toJsLiteral returns; the argument order
                // matches the constructor order.
                host.webView.loadUrl(StringBuilderFactory.newStringBuilder("javascript:setAuthCode(")
                        .append(AppFeatures.toJsLiteral(argOne))
                        .append(",")
                        .append(AppFeatures.toJsLiteral(argTwo))
                        .append(",")
                        .append(AppFeatures.toJsLiteral(argThree))
                        .append(",")
                        .append(AppFeatures.toJsLiteral(argFour))
                        .append(")").toString());
                return;
            default:
                TicketWebFragment host2 = this.host;
                String argOne2 = this.argOne;
                String argTwo2 = this.argTwo;
                String argThree2 = this.argThree;
                String argFour2 = this.argFour;

                host2.webView.loadUrl(StringBuilderFactory.newStringBuilder("javascript:resultData(")
                        .append(AppFeatures.toJsLiteral(argOne2))
                        .append(",")
                        .append(AppFeatures.toJsLiteral(argTwo2))
                        .append(",")
                        .append(AppFeatures.toJsLiteral(argThree2))
                        .append(",")
                        .append(AppFeatures.toJsLiteral(argFour2))
                        .append(")").toString());
        }
    }
}
