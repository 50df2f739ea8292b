/*
 * Web view client for a product line view that hides the height profile progress indicator once a
 * page finishes loading.
 */
package talnolor;

import android.content.Context;
import android.webkit.WebView;

import de.talnolor.spf.R;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.utils.ViewUtils;

public final class HeightProfileWebViewClient extends SecureWebViewClient {
    public final ProductLineView productLineView;

    public HeightProfileWebViewClient(ProductLineView productLineView, Context context) {
        super(context);
        this.productLineView = productLineView;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        // The base class handling runs first, and the progress view is hidden after it for every
        // finished page.
        super.onPageFinished(webView, url);
        ViewUtils.setVisible(this.productLineView.findViewById(R.id.progress_height_profile), false);
    }
}
