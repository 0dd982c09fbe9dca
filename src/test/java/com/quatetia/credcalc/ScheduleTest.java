/*
 * Plain JUnit checks of the two schedule builders with no Android runtime: Price gives equal
 * payments ending at zero balance, SAC amortizes an equal share each period so payments fall by
 * one period's interest on that share, and a yearly rate is first turned into its equivalent
 * monthly rate.
 */
package com.quatetia.credcalc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class ScheduleTest {
    @SuppressWarnings("unchecked")
    private static List<Installment> price(double value, double rate, int periods, String type) {
        return CalculoActivity.buildPriceSchedule(value, rate, periods, type);
    }

    @Test
    public void priceHasAConstantPaymentAndEndsWithNoBalance() {
        List<Installment> rows = price(1000.0, 1.0, 12, "mes");
        assertEquals(12, rows.size());
        for (Installment row : rows) {
            // 1000 at 1% for 12 months gives 1000 × 0.01 / (1 − 1.01^−12) ≈ 88.85, and the first
            // interest is 1% of 1000 = 10.
            assertEquals(88.85, row.getInstallmentValue(), 0.005);
            assertEquals(row.getInstallmentValue(), row.getAmortization() + row.getInterest(), 1e-9);
        }
        assertEquals(10.0, rows.get(0).getInterest(), 1e-9);
        assertEquals(0.0, rows.get(11).getRemainingBalance(), 1e-6);
    }

    @Test
    public void sacAmortizesEvenlySoPaymentsFall() {
        @SuppressWarnings("unchecked")
        List<Installment> rows = CalculoActivity.buildSacSchedule(1200.0, 1.0, 12, "mes");
        // 1200 / 12 = 100 is amortized each month; first interest is 1% of 1200 = 12 for a payment
        // of 112, and as the balance drops by 100 each payment drops by 1, reaching 101 in month
        // twelve.
        assertEquals(112.0, rows.get(0).getInstallmentValue(), 1e-9);
        assertEquals(111.0, rows.get(1).getInstallmentValue(), 1e-9);
        assertEquals(110.0, rows.get(2).getInstallmentValue(), 1e-9);
        assertEquals(101.0, rows.get(11).getInstallmentValue(), 1e-9);
        assertEquals(100.0, rows.get(5).getAmortization(), 1e-9);
        assertEquals(0.0, rows.get(11).getRemainingBalance(), 1e-9);
    }

    @Test
    public void aYearlyRateGoesThroughItsEquivalentMonthlyRate() {
        // 12% a year becomes 1.12^(1/12) − 1 ≈ 0.949% a month by compounding, not 12 / 12 = 1%.
        double monthly = Math.pow(1.12, 1.0 / 12) - 1;
        List<Installment> yearly = price(1000.0, 12.0, 12, "ano");
        assertEquals(1000.0 * monthly, yearly.get(0).getInterest(), 1e-9);
        assertEquals(price(1000.0, monthly * 100, 12, "mes").get(0).getInstallmentValue(), yearly.get(0).getInstallmentValue(), 1e-9);
        @SuppressWarnings("unchecked")
        List<Installment> sac = CalculoActivity.buildSacSchedule(1200.0, 12.0, 12, "ANO");
        assertEquals(1200.0 * monthly, sac.get(0).getInterest(), 1e-9);
    }
}
