/*
 * Holds the user's A/B bucket and the set of test groups the server assigned, and answers feature
 * questions from them. applyTests saves the bucket to preferences, maps each (test code, group
 * code) pair onto a TestGroup constant and releases a latch that awaitInitialized waits on. A
 * developer bucket and group set, when present, take precedence over the server data. Every is...
 * check goes through isAbTestContains, so the override applies to all of them except the
 * trial-days lookup.
 */
package ru.valvonex.mapi;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import ru.valvonex.models.AbTest;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.ArrayUtils;

@SuppressWarnings("JavaDoc")
public class AbTestsManager implements Serializable {

    private static final String AB_ANDROID_PICINPIC = "ab_android_picinpic";
    private static final String GROUP_CODE_1 = "1";
    private static final String GROUP_CODE_2 = "2";
    private static final String GROUP_CODE_3 = "3";
    private static final String GROUP_CODE_4 = "4";
    private static final String GROUP_CODE_5 = "5";
    private static final String GROUP_CODE_6 = "6";

    private static final String BLOCKBUSTER_AB_TEST = "ab_blockbuster";
    private static final String MOTIVATION_REG_TRIAL = "motivation_reg_trial";

    /**
     * Each constant is one (test code, group code) pair. No two constants share a pair, so from()
     * can match at most one.
     */
    public enum TestGroup {
        /**
         * Both codes are empty, so from() matches it only for an empty test and group. applyTests
         * never passes an empty test code.
         */
        ALL_EMPTY_AB_TESTS("", ""),
        CONTENT_ONBOARDING_ANDROID_1_CONTROL("content_onboarding_android", GROUP_CODE_1),
        CONTENT_ONBOARDING_ANDROID_2_TEST("content_onboarding_android", GROUP_CODE_2),
        AB_PRICE_BADGE_1_CONTROL("ab_price_badge", GROUP_CODE_1),
        AB_PRICE_BADGE_2_TEST("ab_price_badge", GROUP_CODE_2),
        AB_PRICE_BADGE_3_WITHOUT_FREE("ab_price_badge", GROUP_CODE_3),
        AB_BUNDLE_1("ab_bundle", GROUP_CODE_1),
        AB_RELEVANCE_SORT_1_CONTROL("ab_relevance_sort", GROUP_CODE_1),
        AB_RELEVANCE_SORT_2_ADD_SORT("ab_relevance_sort", GROUP_CODE_2),
        AB_RELEVANCE_SORT_3_CHANGE_LAYOUT("ab_relevance_sort", GROUP_CODE_3),
        AB_RELEVANCE_SORT_4_ADD_SORT_AND_CHANGE_LAYOUT("ab_relevance_sort", GROUP_CODE_4),
        TV_SHOWS_ENDSCREEN_RATE_ANDROID_2("tv_shows_endscreen_rate_android", "2"),
        AB_ANDROID_SVOD_POINT_2_CLOSE_BY_X("ab_android_svod_point", GROUP_CODE_2),
        AB_ANDROID_SVOD_POINT_3_CLOSE_ALWAYS("ab_android_svod_point", GROUP_CODE_3),
        AB_PREORDER_PAGE_ANDROID_1("ab_preorder_page_android", "1"),
        AB_BLOCKBUSTER_1_CONTROL(BLOCKBUSTER_AB_TEST, GROUP_CODE_1),
        AB_BLOCKBUSTER_2(BLOCKBUSTER_AB_TEST, GROUP_CODE_2),
        AB_BLOCKBUSTER_3(BLOCKBUSTER_AB_TEST, GROUP_CODE_3),
        AB_BLOCKBUSTER_4(BLOCKBUSTER_AB_TEST, GROUP_CODE_4),
        AB_BLOCKBUSTER_5(BLOCKBUSTER_AB_TEST, GROUP_CODE_5),
        AB_BLOCKBUSTER_6(BLOCKBUSTER_AB_TEST, GROUP_CODE_6),
        MOTIVATION_TO_REGISTRATION_CONTROL(MOTIVATION_REG_TRIAL, GROUP_CODE_1),
        MOTIVATION_TO_REGISTRATION(MOTIVATION_REG_TRIAL, GROUP_CODE_2),
        MOTIVATION_TO_REGISTRATION_WITH_TRIAL_G3(MOTIVATION_REG_TRIAL, GROUP_CODE_3),
        MOTIVATION_TO_REGISTRATION_WITH_TRIAL_G4(MOTIVATION_REG_TRIAL, GROUP_CODE_4),
        MOTIVATION_TO_REGISTRATION_WITH_TRIAL_G5(MOTIVATION_REG_TRIAL, GROUP_CODE_5),
        SUBSCRIBE_NEW_EPISODES("android_notifications_subscribtion", GROUP_CODE_2),
        AB_ANDROID_PICINPIC_GROUP_1(AB_ANDROID_PICINPIC, GROUP_CODE_1),
        AB_ANDROID_PICINPIC_GROUP_2(AB_ANDROID_PICINPIC, GROUP_CODE_2),
        ADD_CONTACTS("add_conacts", GROUP_CODE_2),
        AB_ANDROID_SEARCH_GROUP1("ab_android_search", GROUP_CODE_1),
        AB_ANDROID_SEARCH_GROUP2("ab_android_search", GROUP_CODE_2),
        AB_ANDROID_SEARCH_GROUP3("ab_android_search", GROUP_CODE_3),
        ;

        private final String mTest;
        private final String mGroup;
        /**
         * Not final and stored on the enum constant itself, so it is shared process-wide. The last
         * from() call that matched this constant decides its value.
         */
        private String mValue;

        TestGroup(String test, String group) {
            mTest = test;
            mGroup = group;
        }

        /**
         * Matching ignores case on both codes. For example, ("AB_BUNDLE", "1", v) returns
         * AB_BUNDLE_1 and stores v on it. A null test or group, or an unknown pair, returns null
         * and stores nothing.
         */
        public static TestGroup from(String test, String group, String value) {
            if (test == null || group == null) {
                return null;
            }

            for (TestGroup t : TestGroup.values()) {
                if (t.mGroup.equalsIgnoreCase(group) && t.mTest.equalsIgnoreCase(test)) {
                    t.mValue = value;
                    return t;
                }
            }

            return null;
        }
    }

    /**
     * Preferences key under which the server bucket is kept between launches.
     */
    private static final String KEY_USER_AB_BUCKET = "user_ab_bucket";

    private static final String SHOW_MOTIVATION_TO_SUBSCRIPTION_AB_TEST = "ab_android_svod_point";

    private static final String SHOWS_ENDSCREEN_RATE_AB_TEST = "tv_shows_endscreen_rate_android";
    private static final String SHOW_ONBOARDING_AB_TEST = "content_onboarding_android";
    private static final String NEW_SHIELD_AB_TEST = "ab_price_badge";
    private static final String NEW_PREORDER_PAGE_AB_TEST = "ab_preorder_page_android";
    private static final String RELEVANCE_SORT_AB_TEST = "ab_relevance_sort";
    private static final String ADD_CONTACTS = "add_conacts";
    private static final String SUBSCRIBE_NEW_EPISODES_AB_TEST = "android_notifications_subscribtion";
    private static final String AB_BUNDLE = "ab_bundle";
    private static final String AB_ANDROID_SEARCH = "ab_android_search";

    /**
     * Count of one, released by the first applyTests call with a non-null bucket. Later countDown
     * calls have no further effect.
     */
    private final CountDownLatch mInitializedLatch = new CountDownLatch(1);

    /**
     * Loaded lazily from preferences by getUserAbBucket and overwritten by saveUserAbBucket.
     */
    private volatile String mUserAbBucket = null;

    private volatile String mUserAbBucketDeveloper = null;
    private final Set<TestGroup> mAppliedTestsDeveloper = EnumSet.noneOf(TestGroup.class);

    /**
     * Only appended to by addAbTest and never cleared here, so repeated applyTests calls
     * accumulate entries, possibly duplicates. Lookups only use contains and indexOf, so a
     * duplicate does not change any answer.
     */
    private final List<TestGroup> mAppliedTests = new ArrayList<>();

    private static class InstanceHolder {
        /**
         * Created by the JVM when InstanceHolder is first initialised, which happens on the first
         * getInstance call.
         */
        public static final AbTestsManager INSTANCE = new AbTestsManager();
    }

    public static AbTestsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * On the first call, reads the stored bucket, defaulting to "". A non-empty developer bucket
     * always wins. For example, stored "7" with developer "3" returns "3", and with developer ""
     * it returns "7".
     */
    public String getUserAbBucket() {
        if (mUserAbBucket == null) {
            mUserAbBucket = PreferencesManager.getInst().get(KEY_USER_AB_BUCKET, "");
        }
        return TextUtils.isEmpty(mUserAbBucketDeveloper) ? mUserAbBucket : mUserAbBucketDeveloper;
    }

    /**
     * Stays null until applyTests runs with a non-null bucket, and isInitialized relies on that.
     */
    private volatile AbTest[] mAllAbTests = null;


    /**
     * Called once for each AbTest with a non-empty test code, whether or not it matched a
     * TestGroup.
     */
    public static interface AbTestLoadedListener {
        public void onLoaded(AbTest abTest);
    }

    /**
     * A null bucket makes the whole call a no-op, and the latch stays closed. A null or empty test
     * array still saves the bucket and releases the latch, but isInitialized then reports false
     * for a null array.
     */
    public void applyTests(String userAbBucket, AbTest[] allAbTest, AbTestLoadedListener listener) {
        if (userAbBucket != null) {
            mAllAbTests = allAbTest;
            saveUserAbBucket(userAbBucket);
            final boolean isEmpty = ArrayUtils.isEmpty(mAllAbTests);
            if (!isEmpty) {
                for (AbTest abTest : mAllAbTests) {
                    if (abTest != null && !TextUtils.isEmpty(abTest.test_code)) {
                        addAbTest(abTest.test_code, abTest.group_code, abTest.value);
                        if (listener != null) listener.onLoaded(abTest);
                    }
                }
            }

            mInitializedLatch.countDown();
        }
    }

    private void saveUserAbBucket(String userAbBucket) {
        PreferencesManager.getInst().put(KEY_USER_AB_BUCKET, userAbBucket);
        mUserAbBucket = userAbBucket;
    }

    private void addAbTest(String test, String group, String value) {
        TestGroup abTestGroup = TestGroup.from(test, group, value);
        if (abTestGroup != null) {
            mAppliedTests.add(abTestGroup);
        }
    }

    /**
     * A non-empty developer set replaces the server list completely rather than adding to it. An
     * empty set falls back to the server groups.
     */
    private boolean isAbTestContains(TestGroup abTest) {
        if (abTest != null) {
            if (!mAppliedTestsDeveloper.isEmpty()) {
                return mAppliedTestsDeveloper.contains(abTest);
            } else {
                return mAppliedTests.contains(abTest);
            }
        }
        return false;
    }

    public boolean isShowOnboarding() {
        // True for group 2, and also when the user has no onboarding group at all. It is false
        // only when the control group is present without group 2.
        return isAbTestContains(TestGroup.CONTENT_ONBOARDING_ANDROID_2_TEST) || !isAbTestContains(TestGroup.CONTENT_ONBOARDING_ANDROID_1_CONTROL);
    }

    public boolean isNotShowShields() {
        // True for the control group or when neither group 2 nor group 3 applies, so users outside
        // the test see no shields.
        return isAbTestContains(TestGroup.AB_PRICE_BADGE_1_CONTROL) || !isShowShields();
    }

    private boolean isShowShields() {
        return isShowShieldsWithFree() || isAbTestContains(TestGroup.AB_PRICE_BADGE_3_WITHOUT_FREE);
    }

    public boolean isAllowBindContacts() {
        return isAbTestContains(TestGroup.ADD_CONTACTS);
    }

    public boolean isShowShieldsWithFree() {
        return isAbTestContains(TestGroup.AB_PRICE_BADGE_2_TEST);
    }

    public boolean isShowBundle() {
        return isAbTestContains(TestGroup.AB_BUNDLE_1);
    }

    /**
     * Groups are TestGroup constant names. valueOf throws IllegalArgumentException for an unknown
     * name, and that happens after the set was already cleared. Passing an empty iterable restores
     * the server groups for every check.
     */
    public void setDeveloperOptionsTests(String bucket, Iterable<String> groups) {
        mUserAbBucketDeveloper = bucket;
        mAppliedTestsDeveloper.clear();
        for (String group : groups) {
            mAppliedTestsDeveloper.add(TestGroup.valueOf(group));
        }
    }

    public boolean isAddRelevanceSort() {
        return isAbTestContains(TestGroup.AB_RELEVANCE_SORT_2_ADD_SORT) || isAbTestContains(TestGroup.AB_RELEVANCE_SORT_4_ADD_SORT_AND_CHANGE_LAYOUT);
    }

    public boolean isChangeCategoryLayout() {
        return isAbTestContains(TestGroup.AB_RELEVANCE_SORT_3_CHANGE_LAYOUT) || isAbTestContains(TestGroup.AB_RELEVANCE_SORT_4_ADD_SORT_AND_CHANGE_LAYOUT);
    }

    public boolean isShowSeriesEndscreen() {
        return isAbTestContains(TestGroup.TV_SHOWS_ENDSCREEN_RATE_ANDROID_2);
    }

    public boolean isShowNewPreorderPage() {
        return isAbTestContains(TestGroup.AB_PREORDER_PAGE_ANDROID_1);
    }

    public boolean isShowMotivationToSubscriptionCloseByX() {
        return isAbTestContains(TestGroup.AB_ANDROID_SVOD_POINT_2_CLOSE_BY_X);
    }

    public boolean isShowMotivationToSubscriptionCloseAlways() {
        return isAbTestContains(TestGroup.AB_ANDROID_SVOD_POINT_3_CLOSE_ALWAYS);
    }

    public boolean isShowMotivationToRegistrationControl() {
        return isAbTestContains(TestGroup.MOTIVATION_TO_REGISTRATION_CONTROL);
    }

    public boolean isShowMotivationToRegistration() {
        return isAbTestContains(TestGroup.MOTIVATION_TO_REGISTRATION);
    }

    /**
     * Any of these three groups counts as the trial variant of registration motivation.
     */
    private static final TestGroup[] MOTIVATION_TO_REGISTRATION_WITH_TRIAL_NTH = new TestGroup[]{
            TestGroup.MOTIVATION_TO_REGISTRATION_WITH_TRIAL_G3,
            TestGroup.MOTIVATION_TO_REGISTRATION_WITH_TRIAL_G4,
            TestGroup.MOTIVATION_TO_REGISTRATION_WITH_TRIAL_G5,
	};

    public boolean isShowMotivationToRegistrationWithTrial() {
        for (TestGroup testGroup : MOTIVATION_TO_REGISTRATION_WITH_TRIAL_NTH) {
            if (isAbTestContains(testGroup)) return true;
        }
        return false;
    }

    /**
     * Looks only at the server list, not developer overrides. It returns the value stored on the
     * first of G3, G4, G5 that is present, or null if none is.
     */
    public String getMotivationToRegistrationDaysOfTrial() {
        for (TestGroup testGroup : MOTIVATION_TO_REGISTRATION_WITH_TRIAL_NTH) {
            final int i = mAppliedTests.indexOf(testGroup);
            if (i >= 0) return mAppliedTests.get(i).mValue;
        }
        return null;
    }

    public boolean isShowMotivationToSubscription() {
        return isShowMotivationToSubscriptionCloseByX() || isShowMotivationToSubscriptionCloseAlways();
    }

    /**
     * Shown by default and hidden only for blockbuster groups 2, 3 and 4. Groups 1, 5 and 6 and
     * users outside the test keep the item.
     */
    public boolean isShowBlockbusterMenuItem() {
        return !isAbTestContains(TestGroup.AB_BLOCKBUSTER_2)
            && !isAbTestContains(TestGroup.AB_BLOCKBUSTER_3)
            && !isAbTestContains(TestGroup.AB_BLOCKBUSTER_4)
        ;
    }

    public boolean isShowMiniPromoAtFilmPage() {
        return isAbTestContains(TestGroup.AB_BLOCKBUSTER_3);
    }

    public boolean isShowMiniPromoAtMainPage() {
        return isAbTestContains(TestGroup.AB_BLOCKBUSTER_4);
    }

    public boolean isShowHighBudgedFilmsInsteadBlockbusters() {
        return isAbTestContains(TestGroup.AB_BLOCKBUSTER_5);
    }

    public boolean isRenameBlockbusterIntoNewFilms() {
        return isAbTestContains(TestGroup.AB_BLOCKBUSTER_6);
    }

    public boolean isShowNewFilmsInsteadBlockBusterPage() {
        return isAbTestContains(TestGroup.AB_BLOCKBUSTER_6);
    }

    public boolean isShowSubscibeNewEpisodes() {
        return isAbTestContains(TestGroup.SUBSCRIBE_NEW_EPISODES);
    }

    public boolean isEnablePictureInPicture() {
        return isAbTestContains(TestGroup.AB_ANDROID_PICINPIC_GROUP_2);
    }

    public boolean isShowNewSearchUI() {
        return isAbTestContains(TestGroup.AB_ANDROID_SEARCH_GROUP2) || isAbTestContains(TestGroup.AB_ANDROID_SEARCH_GROUP3);
    }

    public boolean isShowContextButtonInNewSearchUI() {
        return isAbTestContains(TestGroup.AB_ANDROID_SEARCH_GROUP3);
    }

    public AbTest[] getAll() {
        return mAllAbTests;
    }

    /**
     * Reflects whether a non-null test array was applied, not whether the latch was released.
     */
    public boolean isInitialized() {
        return getAll() != null;
    }

    /**
     * Blocks until applyTests runs with a non-null bucket. On interruption it prints the stack
     * trace and returns without the data being ready.
     */
    public void awaitInitialized() {
        try {
            mInitializedLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
