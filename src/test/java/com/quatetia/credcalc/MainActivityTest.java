/*
 * Robolectric tests of the home screen: each card starts the calculation form with its option, the
 * history card starts history, the menu opens the privacy policy, and a static openCount together
 * with the application's visible flag decides when an interstitial appears before the pending
 * screen. openCount is reset and a fresh home built before each test.
 */
package com.quatetia.credcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity home;

    @Before
    public void openHome() {
        // Reset before building home so the count starts at zero whatever earlier tests left.
        MainActivity.openCount = 0;
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(int card) {
        home.findViewById(card).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeOpensInTheAppsOwnApplicationAndEachCardOpensItsScreen() {
        // Checks that Robolectric used the manifest's application class, whose visible flag the
        // interstitial test toggles.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MultiDexApplication);
        int[] cards = {R.id.emprestimo, R.id.veiculo, R.id.imovel, R.id.outros};
        String[] options = {"emprestimo", "veiculo", "imovel", "outros"};
        for (int i = 0; i < cards.length; i++) {
            Intent next = click(cards[i]);
            assertEquals(CalculoActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(options[i], next.getStringExtra("opcao"));
        }
        assertEquals(HistoricoActivity.class.getName(), click(R.id.historico).getComponent().getClassName());
    }

    @Test
    public void everyThirdNavigationShowsTheInterstitialWhileVisible() {
        click(R.id.emprestimo);
        click(R.id.veiculo);
        assertEquals(2, MainActivity.openCount);
        // Shown, then dismissed: the pending screen starts and the counter starts again.
        assertEquals("imovel", click(R.id.imovel).getStringExtra("opcao"));
        assertEquals(0, MainActivity.openCount);

        click(R.id.emprestimo);
        click(R.id.veiculo);
        // While not visible the third navigation starts its screen directly and the count stays at
        // 3 instead of resetting.
        MultiDexApplication.visible = false;
        assertEquals("outros", click(R.id.outros).getStringExtra("opcao"));
        assertEquals(3, MainActivity.openCount);
        // Past the third, the next navigation while visible shows it.
        MultiDexApplication.visible = true;
        // With the count already past three, the first navigation after becoming visible again
        // shows the interstitial and resets to zero.
        assertEquals("imovel", click(R.id.imovel).getStringExtra("opcao"));
        assertEquals(0, MainActivity.openCount);
    }

    @Test
    public void privacyItemViewsThePolicy() {
        shadowOf(home).clickMenuItem(R.id.action_privacidade);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(home.getString(R.string.politica_de_privacidade), view.getDataString());
    }
}
