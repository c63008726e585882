package de.svz;

import static de.svz.LoginJobsTest.C1;
import static de.svz.LoginJobsTest.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** F2 paywall, F4 purchase from the app's start (set-up as in LoginJobsTest). */
@LazyApplication(LazyApplication.LazyLoad.ON)
@RunWith(RobolectricTestRunner.class)
public class PaywallJobsTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LoginJobsTest.startStandIns();
    }

    @AfterClass
    public static void stopStandIns() {
        LoginJobsTest.stopStandIns();
    }

    /** The fragments shown, children included. */
    static List<Fragment> shown(Activity screen) {
        List<Fragment> all = new ArrayList<>();
        ArrayDeque<Fragment> todo = new ArrayDeque<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            Fragment fragment = todo.pop();
            all.add(fragment);
            todo.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return all;
    }

    static View teaser(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (RessortPagerTest.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void paidArticleShowsThePaywall() throws Exception {
        Activity screen = start(C1);
        teaser(screen.findViewById(R.id.ressort_recyclerview), "Stadtrat beschließt neuen Radweg").performClick();
        screen = AppStart.settle(screen);
        for (Fragment f : shown(screen)) System.out.println("SHOWN " + f + " " + f.getArguments());
    }
}
