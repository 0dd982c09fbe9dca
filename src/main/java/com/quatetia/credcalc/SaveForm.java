/*
 * A Sugar ORM entity that stores one set of calculation inputs: calculation type, option, period
 * unit, amount, rate, term and a date. It implements Serializable as well.
 */
package com.quatetia.credcalc;

import com.orm.SugarRecord;

import com.orm.dsl.Table;

import java.io.Serializable;
import java.util.Date;

@Table
public class SaveForm extends SugarRecord implements Serializable {

    /**
     * Package-private fields, read and written through the accessors below.
     */
    String tipoCalculo, opcao, prazo;
    Double valor, juros;
    Integer tempo;
    Date data;

    public SaveForm() {

    }

    public Date getData() {
        return data;
    }

    /**
     * Returns the id field declared in this class, which setId below also writes.
     */
    @Override
    public Long getId() {
        return id;
    }

    public Double getJuros() {
        return juros;
    }

    public String getOpcao() {
        return opcao;
    }

    public String getPrazo() {
        return prazo;
    }

    public Integer getTempo() {
        return tempo;
    }

    public String getTipoCalculo() {
        return tipoCalculo;
    }

    public Double getValor() {
        return valor;
    }

    public void setData(Date data) {
        this.data = data;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public void setJuros(Double juros) {
        this.juros = juros;
    }

    public void setOpcao(String opcao) {
        this.opcao = opcao;
    }

    public void setPrazo(String prazo) {
        this.prazo = prazo;
    }

    public void setTempo(Integer tempo) {
        this.tempo = tempo;
    }

    public void setTipoCalculo(String tipoCalculo) {
        this.tipoCalculo = tipoCalculo;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    private Long id;
}
