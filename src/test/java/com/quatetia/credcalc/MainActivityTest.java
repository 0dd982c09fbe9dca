package com.quatetia.credcalc;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void homeOpensInTheAppsOwnApplicationWithItsFiveCards() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MultiDexApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] cards = {R.id.emprestimo, R.id.veiculo, R.id.imovel, R.id.outros, R.id.historico};
        for (int id : cards) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
    }
}
