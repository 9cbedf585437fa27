/*
 * Maps a server Action and its optional ActionParams onto listener callbacks, returning whether
 * the action was handled. Only actions in Action.SUPPORTED_ACTIONS are considered, so a null or
 * unsupported action returns false. Missing params mostly fall back to defaults: id 0, false flags
 * and a null certificate key. The exceptions are URL_OPEN without a url and the open-content
 * actions without params, which return false. Every callback runs synchronously on the caller's
 * thread.
 */
package ru.valvonex.mapi;

import ru.valvonex.models.Action;
import ru.valvonex.models.ActionParams;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.Content;
import ru.valvonex.utils.Assert;

public class MapiActionUtil {
    public interface MapiActionInvokerListener {
        void onShowMainPage();

        void onOpenMyIvi();

        void onOpenHelp();

        void onOpenSendReport();

        void onOpenCollection(CollectionInfo collection);

        void onOpenExtendUrl(String url);

        void onOpenContent(Content movie);

        void onAddToFavorite(Content movie);

        void onShowOrBuySubscription(boolean showPlans, boolean onlyShowBtns);

        void onShowActivateCertificate(String certificateKey, boolean autoActivate);
    }

    /**
     * Вернет true, если действие смогло быть обработано где-то в программе. иначе вернет false.
     */
    public static boolean invoke(Action action, ActionParams actionParams, MapiActionInvokerListener listener) {
        boolean result = false;
        if (action != null && Action.SUPPORTED_ACTIONS.contains(action)) {
            if (action == Action.INDEX) {
                // open main page
                listener.onShowMainPage();
                result = true;
            } else if (action == Action.URL_OPEN) {
                final String url = actionParams != null ? actionParams.url : null;
                if (url != null) {
                    // open external or internal
                    listener.onOpenExtendUrl(url);
                    result = true;
                }
            } else if (action == Action.COLLECTION_OPEN) {
                // With no params the collection id is 0, and the listener is still called.
                final CollectionInfo info = new CollectionInfo();
                info.id = actionParams != null ? actionParams.id : 0;
                listener.onOpenCollection(info);
                result = true;
            } else if (action == Action.COMPILATION_FAVOURITE || action == Action.MOVIE_FAVOURITE) {
                final Content movie = new Content();
                movie.id = actionParams != null ? actionParams.id : 0;
                // kind is 1 for a movie and 2 for a compilation, the same numbers as
                // RecommendationHelper.HYDRA_KIND_FILM and HYDRA_KIND_COMPILATION.
                movie.kind = action == Action.MOVIE_FAVOURITE ? 1 : 2;
                // Favourite actions first add the content to favourites, then open it.
                listener.onAddToFavorite(movie);
                listener.onOpenContent(movie);
                result = true;
            } else if (action == Action.USER_BALANCE || action == Action.USER_OPEN) {
                listener.onOpenMyIvi();
                result = true;
            } else if (action == Action.USER_SUBSCRIPTION) {
                // showPlans is the inverse of buy: buy=true gives showPlans false. Absent params
                // give false for both flags.
                final boolean showPlans = actionParams != null ? !(actionParams.buy) : false;
                final boolean onlyShowBtns = actionParams != null ? actionParams.purchase_options : false;
                listener.onShowOrBuySubscription(showPlans, onlyShowBtns);
                return true;
            } else if (action == Action.USER_CERTIFICATE) {
                final String certificateKey = actionParams == null ? null : actionParams.certificate_key;
                final boolean autoActivate = actionParams != null ? actionParams.auto : false;
                listener.onShowActivateCertificate(certificateKey, autoActivate);
                return true;
            } else if (action == Action.COMPILATION_OPEN || action == Action.MOVIE_OPEN) {
                // Assert.assertFalse is called before the explicit check, so the false return is
                // reached only if that call returns.
                Assert.assertFalse(actionParams == null);
                if (actionParams == null) {
                    return false;
                }
                final Content movie = new Content();
                movie.id = actionParams != null ? actionParams.id : 0;
                movie.kind = action == Action.MOVIE_OPEN ? 1 : 2;
                listener.onOpenContent(movie);
                result = true;
            } else if (action == Action.HELP) {
                listener.onOpenHelp();
                result = true;
            } else if (action == Action.HELP_REPORT) {
                listener.onOpenSendReport();
                result = true;
            } else {
                // A supported action with no branch here is reported as unhandled.
                result = false;
            }
        }
        return result;
    }
}
