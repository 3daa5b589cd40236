/*
 * Starts the launcher's activity, forest, under Robolectric and calls its static entry points as
 * the game would, checking results through two channels: the EgameAgent log lines that ShadowLog
 * collects, and the item number that ShadowForest records. The billing outcome is set per test:
 * the plain stub pays nothing, while the two shadows below answer paid or cancelled. Before each
 * test, setup() brings the activity to resumed. Helpers drain the main looper before anything is
 * read.
 */
package com.norlerio.farmhero6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** Starts forest as the launcher does and runs each job the native game calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ForestTest.ShadowForest.class)
public class ForestTest {
    /** Observes the engine's native BuyStuffSuccess. */
    @Implements(forest.class)
    public static class ShadowForest extends ShadowActivity {
        /**
         * Static, so it outlives each test; startGame resets it to null, and null means no item
         * was given.
         */
        static Integer bought;

        /**
         * Replaces forest's BuyStuffSuccess, so a purchase only records its item number here.
         */
        @Implementation
        protected static void BuyStuffSuccess(int stuff) {
            bought = stuff;
        }
    }

    /** A billing service that takes the payment: lies among the tests alone. */
    @Implements(EgamePay.class)
    public static class ShadowPaidEgamePay {
        /**
         * Takes effect only where a test's Config instruments cn.egame.terminal.paysdk, since
         * Robolectric shadows only classes it instruments.
         */
        @Implementation
        protected static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
            listener.paySuccess(params);
        }
    }

    /** A billing service whose player cancels the payment. */
    @Implements(EgamePay.class)
    public static class ShadowCancelledEgamePay {
        @Implementation
        protected static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
            listener.payCancel(params);
        }
    }

    private ActivityController<forest> controller;

    @Before
    public void startGame() {
        // Clears any item left by an earlier test, which would otherwise break the assertNull
        // checks.
        ShadowForest.bought = null;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norlerio.farmhero6");
        // Proves the manifest's launcher entry resolves to forest before the activity is built
        // from that intent.
        assertEquals(forest.class.getName(), launch.getComponent().getClassName());
        // setup() drives create, start, resume and visible, so every test begins with a running
        // activity.
        controller = Robolectric.buildActivity(forest.class, launch).setup();
    }

    private static void idle() {
        // Runs whatever has been posted to the main thread, such as work sent from game calls,
        // before results are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> events() {
        // Idles first so that events posted to the main thread are already logged when they are
        // read.
        idle();
        return ShadowLog.getLogsForTag("EgameAgent").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void gameStarts() {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The stub Cocos2dxActivity sets its created view as content, and getInstance returns the
        // last view constructed.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
        assertTrue(controller.get().isResumed());
        assertTrue(events().contains("onResume"));
    }

    @Test
    public void pausingAndResumingReachAnalytics() {
        // Drops the onResume that setup() logged, so the list holds only this pause and resume, in
        // that order.
        ShadowLog.clear();
        controller.pause().resume();
        assertEquals(List.of("onPause", "onResume"), events());
    }

    @Test
    public void unpaidBuyLogsErrorAndGivesNothing() {
        forest.buyStuff("tool5");
        // The stub pay always fails with NOT_PAID (-1), so the expected line is "errorInt
        // {errorInt=-1}", in the stub EgameAgent's format of event, space, map.
        assertTrue(events().contains("errorInt {errorInt=" + EgamePay.NOT_PAID + "}"));
        assertNull(ShadowForest.bought);
    }

    @Test
    @Config(instrumentedPackages = "cn.egame.terminal.paysdk", shadows = ShadowPaidEgamePay.class)
    public void paidBuyGivesItemNumber() {
        forest.buyStuff("tool5");
        assertTrue(events().contains("payment success"));
        // These tests expect item "tool5" to map to number 3.
        assertEquals(Integer.valueOf(3), ShadowForest.bought);
    }

    @Test
    @Config(instrumentedPackages = "cn.egame.terminal.paysdk", shadows = ShadowCancelledEgamePay.class)
    public void cancelledBuyLogsCancel() {
        forest.buyStuff("tool5");
        assertTrue(events().contains("payment cancelled"));
        assertNull(ShadowForest.bought);
    }

    @Test
    public void moreGamesShowsNotice() {
        forest.showMoreGame();
        idle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertTrue(shadowOf(notice).getMessage().toString().contains("More games"));
    }

    @Test
    public void quittingKillsOnlyWhenConfirmed() {
        // Cancel comes first, because wasKilled stays true once set and a later check could then
        // prove nothing.
        answerQuit(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        answerQuit(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static void answerQuit(int button) {
        forest.endGame();
        // Idles so that the dialog endGame leads to is showing before it is fetched.
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs the click's effects, such as the kill, before the caller checks them.
        idle();
    }
}
