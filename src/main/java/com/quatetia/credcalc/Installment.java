/*
 * Holds one row of a loan schedule: the payment, its amortization part, its interest part and the
 * balance left after it. All fields are set in the constructor and only read afterward. The class
 * is Serializable so it can be placed in Intent extras.
 */
package com.quatetia.credcalc;

import java.io.Serializable;

public class Installment implements Serializable {
    private Double installmentValue;
    private Double amortization;
    private Double interest;
    private Double remainingBalance;

    public Installment(Double installmentValue, Double amortization, Double interest, Double remainingBalance) {
        this.installmentValue = installmentValue;
        this.amortization = amortization;
        this.interest = interest;
        this.remainingBalance = remainingBalance;
    }

    public Double getAmortization() {
        return amortization;
    }

    public Double getInterest() {
        return interest;
    }

    public Double getRemainingBalance() {
        return remainingBalance;
    }

    public Double getInstallmentValue() {
        return installmentValue;
    }

    /**
     * The printed labels differ from the field names; the values appear in constructor order.
     */
    @Override
    public String toString() {
        return "Parcela{" +
                "valorParcela=" + installmentValue +
                ", amortizacaoParcela=" + amortization +
                ", jurosParcela=" + interest +
                ", saldoDevedorParcela=" + remainingBalance + '}';
    }
}
