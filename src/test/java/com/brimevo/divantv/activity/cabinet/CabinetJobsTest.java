package com.brimevo.divantv.activity.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.util.ReflectionHelpers;

import androidx.leanback.media.MediaPlayerGlue;

import com.brimevo.divantv.JobTest;
import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.MainMenuFragment;

import stubs.host.Device;

/** The cabinet screens, from the main menu's "My account" section after signing in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the stub server keeps the messages and the promocode for the class
public class CabinetJobsTest extends JobTest {

    private static final int MESSAGES = 0, PLANS = 1, SETTINGS = 2, DEPOSIT = 3, PROMOCODE = 4,
            HISTORY = 5, LANGUAGE = 6, FEEDBACK = 7, TERMS = 8, LOGOUT = 9;

    private final Device d = new Device();

    /** Signs in as demo, goes to "My account" and opens the card at the given place. */
    private String open(int card) throws Exception {
        d.launch();
        keys("down,enter,enter,enter,demo,enter,demo1234,enter,enter");
        return openCard(card);
    }

    /** "My account" through the header id (the Radio header on the way is not this test's job), then the card. */
    private String openCard(int card) throws Exception {
        section(6);
        for (int i = 0; i < card; i++) {
            keys("right");
        }
        return keys("enter");
    }

    private void section(int headerId) throws Exception {
        ((MainMenuFragment) d.activity().getFragmentManager().findFragmentById(R.id.main_browse_fragment))
                .pickMenuItem(headerId);
        keys("right");
    }

    private String keys(String keys) throws Exception {
        d.keys(keys.split(","));
        String screen = d.screen();
        System.out.println(screen);
        return screen;
    }

    @Test
    public void plansListAndPlanInfo() throws Exception {
        String list = open(PLANS);
        assertTrue(list, list.contains("[PlansActivity]") && list.contains("Base TV") && list.contains("Cinema")
                && list.contains("100.00") && list.contains("UAH"));
        String info = keys("down,enter");
        assertTrue(info, info.contains("New films, cartoons and partner films.") && info.contains("MORE DETAILS"));
    }

    // a plan dearer than the balance is paid by card, which the payment stand-in declines; then from the balance
    @Test
    public void buyPlanByCardIsDeclinedThenFromBalanceSucceeds() throws Exception {
        open(PLANS);
        String offer = keys("down,enter,enter,enter");
        assertTrue(offer, offer.contains("Pay by card") && !offer.contains("Pay from balance"));
        String failed = keys("enter,back"); // back closes the payment page's spinner
        assertTrue(failed, failed.contains("Not enough money") && !failed.contains("bought"));
        server.topUpBalance("demo", 200);
        String bought = keys("enter,enter,enter");
        assertTrue(bought, bought.contains("Plan \"Cinema\" bought"));
    }

    @Test
    public void depositShowsQrPicture() throws Exception {
        String s = open(DEPOSIT);
        assertTrue(s, s.startsWith("[DepositActivity]") && s.contains("Scan the code to top up your balance"));
    }

    @Test
    public void promocodeWorksOncePerUser() throws Exception {
        open(PROMOCODE);
        String ok = keys("enter,WELCOME2024,enter,enter");
        assertTrue(ok, ok.contains("Promo code activated"));
        String again = keys("enter,right,right,right,right,enter,enter,WELCOME2024,enter,enter");
        assertTrue(again, again.contains("Promo code not activated"));
    }

    @Test
    public void messagesShowAndRemove() throws Exception {
        open(MESSAGES);
        String first = keys("enter");
        assertTrue(first, first.contains("New films") && first.contains("DELETE"));
        String after = keys("right,enter,enter, "); // a pause: the list comes back 2 s after "Message deleted"
        assertTrue(after, after.contains("Tonight's film") && !after.contains("New films"));
    }

    @Test
    public void messageActionOpensItsScreen() throws Exception {
        open(MESSAGES);
        String s = keys("enter,enter");
        assertTrue(s, s.startsWith("[MoviesActivity]"));
    }

    // channels_browse: the category's row, with no spinner left over it; a channel made favourite in its player
    // leaves the row as it is
    @Test
    public void messageChannelsBrowseShowsTheCategory() throws Exception {
        open(MESSAGES);
        String s = keys("right,right,enter,enter");
        assertTrue(s, s.startsWith("[MainActivity]") && s.contains("News"));
        assertFalse(spinnerShown(d.activity().getWindow().getDecorView()));
        s = keys("enter,up,down,right,enter,back,back");
        assertTrue(s, s.startsWith("[MainActivity]") && s.contains("News") && !s.contains("Favorites"));
    }

    // channels_info: WATCH plays the channel in the older player at once; Play/Pause pauses it
    @Test
    public void messageChannelOfTheDayPlays() throws Exception {
        open(MESSAGES);
        String s = keys("down,right,enter,enter");
        assertTrue(s, s.startsWith("[GluePlayerActivity]"));
        MediaPlayerGlue glue = ReflectionHelpers.getField(
                d.activity().getFragmentManager().findFragmentById(android.R.id.content), "mMediaPlayerGlue");
        int before = glue.getCurrentPosition();
        keys("");
        assertTrue(before + " -> " + glue.getCurrentPosition(), glue.isPlaying() && glue.getCurrentPosition() > before);
        keys("up,enter");
        assertFalse(glue.isPlaying());
    }

    @Test
    public void settingsShowTheProfileAndSaveAnEdit() throws Exception {
        String s = open(SETTINGS);
        assertTrue(s, s.startsWith("[SettingsActivity]") && s.contains("Demo\n") && s.contains("demo@example.com")
                && s.contains("+380000000000") && s.contains("Change password") && s.contains("Parental control"));
        s = keys("enter,X,enter,down,down,down,down,down,down,down,down,down,enter"); // the name, then OK
        assertTrue(s, s.contains("toast: Your data has been saved"));
    }

    @Test
    public void settingsSaveTheParentalPassword() throws Exception {
        open(SETTINGS);
        String s = keys("down,down,down,down,enter,enter,1234,enter,1234,enter,enter");
        assertTrue(s, s.contains("toast: Новый пароль успешно установлен!"));
    }

    /** A new password with '+' reaches the server whole: signing in again takes it. */
    @Test
    public void settingsChangeThePasswordWithAPlusThenSignInWithIt() throws Exception {
        open(SETTINGS);
        String s = keys("down,down,down,enter,enter,demo1234,enter,demo+1234,enter,demo+1234,enter,enter");
        assertTrue(s, s.contains("toast: Your data has been saved"));
        keys("back");
        openCard(LOGOUT);
        keys("enter");
        s = keys("enter,enter,demo,enter,demo+1234,enter,enter");
        assertTrue(s, s.startsWith("[MainActivity]"));
        // back to demo1234 for the class's other tests
        openCard(SETTINGS);
        s = keys("down,down,down,enter,enter,demo+1234,enter,demo1234,enter,demo1234,enter,enter");
        assertTrue(s, s.contains("toast: Your data has been saved"));
    }

    @Test
    public void settingsRefuseAWrongCurrentPassword() throws Exception {
        open(SETTINGS);
        String s = keys("down,down,down,enter,enter,wrongpass,enter,newpass123,enter,newpass123,enter,enter");
        assertTrue(s, s.contains("toast: Your data was not changed"));
    }

    // a channel watched is the whole watch history; the clear button empties it
    @Test
    public void historyShowsTheWatchedChannelAndClears() throws Exception {
        open(HISTORY);
        keys("back");
        section(2);
        keys("down,enter");
        for (int i = 0; i < 4 && !keys("back").startsWith("[MainActivity]"); i++) {
            // the player's first back may only hide its controls
        }
        String s = openCard(HISTORY);
        assertTrue(s, s.startsWith("[WatchHistoryActivity]") && d.focusLine().equals("focus: LinearLayout \"Demo News\""));
        s = keys("up,enter,enter");
        assertTrue(s, s.startsWith("[WatchHistoryActivity]") && s.contains("Your watch history is empty")
                && !s.contains("Demo News"));
    }

    @Test
    public void languageRestartsTheMainScreen() throws Exception {
        String s = open(LANGUAGE);
        assertTrue(s, s.contains("English ✓"));
        s = keys("down,enter");
        assertTrue(s, s.startsWith("[MainActivity]"));
        assertEquals("UA", Setting.getLanguage(d.activity()));
    }

    @Test
    public void feedbackShowsHowToReachUs() throws Exception {
        String s = open(FEEDBACK);
        assertTrue(s, s.startsWith("[FeedbackActivity]") && s.contains("Scan the code to send us your feedback"));
    }

    @Test
    public void termsShowTheServersDocument() throws Exception {
        String s = open(TERMS);
        assertTrue(s, s.startsWith("[TermsAndConditionsActivity]")
                && s.contains("This is a demo service. Content is shown for testing only."));
    }

    @Test
    public void logoutReturnsToSignIn() throws Exception {
        String ask = open(LOGOUT);
        assertTrue(ask, ask.contains("Sign out?"));
        String s = keys("enter");
        assertTrue(s, s.startsWith("[EnterActivity]") && s.contains("Continue without signing in"));
    }
}
