/*
 * Runs a plan purchase in a WebView that onCreateView builds and returns as the fragment's view.
 * onCreateView reads the Plan and a price index from the arguments and calls pay(). pay() asks the
 * backend for an order, and requestTorrovo then starts a web sale whose final request URL is
 * loaded into the WebView. The WebViewClient compares every navigation with the success and error
 * URLs of the stored order response and reports the result to the host's purchaiseListener. A
 * JavaScript bridge routes the page's close button to onBack. One WaitDialog, set up in onAttach,
 * is shown and hidden by pay and by page loading.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimevo.divantv.App;
import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.WaitDialog;
import com.brimevo.divantv.fragments.wait.BaseFragment;
import com.brimevo.divantv.models.Plan;
import com.brimevo.divantv.models.PlanPrice;
import com.brimevo.divantv.models.TorrovoBuyPlanResponse;
import com.torrovo.sdk.callback.TorrovoWebCallback;
import com.torrovo.sdk.core.TorrovoSdk;
import com.torrovo.sdk.model.request.option.web.TorrovoWebSaleOptions;
import com.torrovo.sdk.model.request.order.product.TorrovoProductSale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Hosts a WebView payment page: the plan is bought through RetrofitApi, and the returned order is
 * then opened through the Torrovo SDK.
 */
public class PurchaseFragment extends BaseFragment implements DialogInterface.OnDismissListener {

    private static final String TAG = PurchaseFragment.class.getSimpleName();
    /**
     * Argument keys: PLAN_KEY holds a Serializable Plan and PRICE_POSITION_KEY an index into
     * plan.getPriceList(). Both are read in onCreateView, so they must be set before the view is
     * created.
     */
    public static final String PLAN_KEY = "plan";
    public static final String PRICE_POSITION_KEY = "price_position";

    private WebView mWebView;
    /**
     * Holds the host activity from onAttach until onDetach clears it.
     */
    private purchaiseListener mPurchaseListener;

    private Plan plan;
    private int pricePosition;
    private String mSavedLocaleCode;
    /**
     * Kept so that URL interception can check the order's success URL (getUrl) and error URL
     * (getError_url) against the same response.
     */
    private TorrovoBuyPlanResponse mTorrovoBuyPlanResponse;
    private WaitDialog mWaitDialog;

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host does not implement purchaiseListener. The
        // wait dialog is prepared here, with this fragment as its dismiss listener.
        mPurchaseListener = (purchaiseListener) activity;
        initWaitDialog(true, true, this);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        mPurchaseListener = null;
        // The dismiss listener is removed before dismissing, so closing the dialog here does not
        // call back into the detaching fragment.
        if (mWaitDialog != null) {
            mWaitDialog.setOnDismissListener(null);
            mWaitDialog.dismiss();
        }
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the current language from the configuration and re-applies it through
        // App.changeLocale before the WebView is created. On Android N and later it uses the first
        // entry of the locale list, and on older versions the legacy locale field.
        mSavedLocaleCode = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale)
                .getLanguage();
        ((App) getActivity().getApplication()).changeLocale(mSavedLocaleCode);
        mWebView = new WebView(getActivity());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation is intercepted: a URL that starts with the success url or the error
                // url ends the purchase through the listener. Any other URL loads inside this
                // WebView. Both url fields are read from mTorrovoBuyPlanResponse, which is null
                // until pay() gets its response.
                if (url.startsWith(mTorrovoBuyPlanResponse.getUrl())) {
                    mPurchaseListener.purchaseSuccess(plan);
                } else if (url.startsWith(mTorrovoBuyPlanResponse.getError_url())) {
                    mPurchaseListener.purchaseError(plan);
                } else {
                    mWaitDialog.show();
                    view.loadUrl(url);
                }
                Log.d(TAG, "shouldOverrideUrlLoading: " + url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page load, a script finds the first element with classes 'btn
                // close-button nav-item' and makes its click call JavaBridge.postBackPressed. This
                // needs the JavaScript setting and the bridge registered below.
                mWebView.loadUrl("javascript:(function() { " +
                        "var element = document.getElementsByClassName('btn close-button nav-item')[0];" +
                        "element.onclick = function () { JavaBridge.postBackPressed(); };" +
                        "})()");
                mWaitDialog.dismiss();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100 && !mWaitDialog.isShowing()) {
                    mWaitDialog.show();
                } else if (newProgress == 100){
                    mWaitDialog.dismiss();
                }
                Log.d(TAG, "onProgressChanged: " + newProgress);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // JavaScript, DOM storage, and content and file access are enabled. The JsBridge instance
        // is exposed to page scripts as JavaBridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JsBridge(), "JavaBridge");
        // Plan and price index are read here, just before pay() needs them.
        plan = (Plan) getArguments().getSerializable(PLAN_KEY);
        pricePosition = getArguments().getInt(PRICE_POSITION_KEY);
        // The purchase starts as soon as the view is created, so the WebView stays blank under the
        // wait dialog until the sale URL arrives.
        pay();
        return mWebView;
    }

    private void pay() {
        mWaitDialog.show();
        // pricePosition must be a valid index into the plan's price list. The period, the price
        // and the plan id are all sent as strings.
        PlanPrice price = plan.getPriceList().get(pricePosition);
        RetrofitApi.getInstance().torrovoBuyPlan(String.valueOf(price.getPeriod()), String.valueOf(price.getPrice()),
                String.valueOf(plan.getId()), new RetrofitApi.OnResult<TorrovoBuyPlanResponse>() {
                    @Override
                    public void success(TorrovoBuyPlanResponse response) {
                        // A null body ends the purchase as an error and leaves the WebView
                        // untouched.
                        if (response == null) {
                            mPurchaseListener.purchaseError(plan);
                            return;
                        }
                        // Exceptions from starting the Torrovo sale are only printed, so the wait
                        // dialog can stay visible.
                        try {
                            // Stored before the sale starts, so the URL checks in
                            // shouldOverrideUrlLoading have both URLs once pages begin to load.
                            mTorrovoBuyPlanResponse = response;
                            Log.d(TAG, "success: " + response.getOrder());
                            requestTorrovo(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void requestTorrovo(TorrovoBuyPlanResponse response) {
        String locale = Setting.getLanguage(getActivity());
        // A stored language of "UA" is passed to Torrovo as "UK"; every other value is passed
        // unchanged.
        if(locale.equals("UA"))
            locale = "UK";

        // The sale options carry the language, the backend's error URL and the fixed form id "tv".
        final TorrovoWebSaleOptions saleOptions = new TorrovoWebSaleOptions.Builder()
                .language(locale)
                .errorUrl(response.getError_url())
                .formId(String.valueOf("tv"))
                .build();

        // Amount, description and currency come from the response's getArr() object. The sale call
        // also receives the response URL and the order number converted to a string.
        final TorrovoProductSale sale = new TorrovoProductSale(response.getArr().getAmount(), response.getArr().getDescription());
        sale.setCurrencyCode(response.getArr().getCurrency());

        TorrovoSdk.WebPayments.getSaleAdapter().sale(sale, response.getUrl(),
                String.valueOf(response.getOrder()), null, saleOptions, new TorrovoWebCallback() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d(TAG, "onResponse: ");
                        // Only a successful response with a non-empty final request URL loads a
                        // page. Any other response leaves the WebView as it is and does not notify
                        // the listener.
                        if (response != null && response.isSuccessful()) {
                            // The WebView opens the final URL of the Torrovo response's request.
                            if (response.raw().request().url() != null) {
                                String webUrl = response.raw().request().url().toString();
                                if (webUrl != null && webUrl.length() > 0) {
                                    mWebView.loadUrl(webUrl);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.d(TAG, "onFailure: ");
                        // A failed call ends the purchase as an error through the listener.
                        mPurchaseListener.purchaseError(plan);
                    }
                });
    }

    /**
     * Receives dismissals of the wait dialog, registered in onAttach, and takes no action on them.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    /**
     * The first call creates the dialog, and later calls only update force-hide. Cancelability and
     * the dismiss listener are applied every time, but a null listener leaves any earlier one in
     * place.
     */
    public void initWaitDialog(boolean modalBlockingAllowed, boolean forceHideEnabled, DialogInterface.OnDismissListener mListener) {
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog(getActivity(), forceHideEnabled);
        } else {
            mWaitDialog.setForceHideEnabled(forceHideEnabled);
        }
        mWaitDialog.setCancelable(modalBlockingAllowed);
        if (mListener != null) {
            mWaitDialog.setOnDismissListener(mListener);
        }
    }

    class JsBridge {
        @JavascriptInterface
        public void postBackPressed() {
            mPurchaseListener.onBack();
        }
    }

    /**
     * Contract for the host activity: onBack for the page's close button, and purchaseSuccess or
     * purchaseError with the plan being bought.
     */
    public interface purchaiseListener {
        void onBack();

        void purchaseSuccess(Plan plan);

        void purchaseError(Plan plan);
    }
}
