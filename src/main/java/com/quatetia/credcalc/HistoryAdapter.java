/*
 * Shows saved calculations as RecyclerView rows, each with its amount, term, date and category
 * icon. Tapping a row rebuilds the payment schedule from the stored inputs and routes it to
 * ResultadoActivity through MainActivity's interstitial path. The delete icon removes the entry
 * from this list and from its storage. The hosting activity is closed once no entries remain. The
 * list given to the constructor is the one modified, so removals show in every other holder of
 * that list.
 */
package com.quatetia.credcalc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements are cast to SaveForm when bound.
     */
    private List mList;
    Context context;
    Activity activity;

    /**
     * Caches a row's child views, which are looked up once per inflated row.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, dateText;
        LinearLayout actionLayout;
        ImageView deleteButton, optionImage;

        HistoryViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.nome);
            this.dateText = itemView.findViewById(R.id.data);
            this.actionLayout = itemView.findViewById(R.id.botao);
            this.deleteButton = itemView.findViewById(R.id.deletar);
            this.optionImage = itemView.findViewById(R.id.opcao);
        }
    }

    /**
     * notifyItemRangeChanged rebinds the rows that follow, so their delete listeners, which
     * capture the position at bind time, get the shifted positions.
     */
    public void removeItemAt(int position) {
        mList.remove(position);
        this.notifyItemRemoved(position);
        this.notifyItemRangeChanged(position, mList.size());
    }

    public HistoryAdapter(List list, Context context, Activity activity) {
        this.mList = list;
        this.context = context;
        this.activity = activity;
    }

    /**
     * A tipoCalculo of "price" builds the schedule with the price method; any other value uses the
     * SAC method. The saved amount, rate, term and term type are the inputs in both cases.
     */
    private void openResult(SaveForm saveForm, View view) {
        ArrayList list;
        if(saveForm.getTipoCalculo().equals("price")){
            list = CalculoActivity.buildPriceSchedule(saveForm.getValor(), saveForm.getJuros(), saveForm.getTempo(), saveForm.getPrazo());
        } else {
            list = CalculoActivity.buildSacSchedule(saveForm.getValor(), saveForm.getJuros(), saveForm.getTempo(), saveForm.getPrazo());
        }

        Intent i = new Intent(context, ResultadoActivity.class);
        i.putExtra("parcelas", list);
        i.putExtra("valor", saveForm.getValor());
        i.putExtra("juros", saveForm.getJuros());
        i.putExtra("tipoPrazo", saveForm.getPrazo());
        i.putExtra("tipoCalculo", saveForm.getTipoCalculo());
        i.putExtra("opcao", saveForm.getOpcao());
        // The intent is stored in MainActivity.pendingIntent before showInterstitialThenStart is
        // called, rather than being started here.
        MainActivity.pendingIntent = i;
        MainActivity.showInterstitialThenStart(activity);
    }

    private void deleteItem(int pos, SaveForm saveForm, View view) {
        // The row leaves the list and its notifications fire before the SaveForm's own delete
        // runs. Emptying the list finishes the hosting activity.
        removeItemAt(pos);
        saveForm.delete();
        if(mList.isEmpty()){
            activity.finish();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single view type 1, so onCreateViewHolder's null branch is not
        // reached.
        return 1;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_historico, parent, false);

            return new HistoryAdapter.HistoryViewHolder(v);
        }

        return null;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == 1) {

            SaveForm saveForm = (SaveForm) mList.get(position);
            HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
            // The row title joins the formatted amount, the "em" string, the month count and the
            // "meses" string with spaces.
            historyViewHolder.nameText.setText(CalculoActivity.formatCurrency(saveForm.getValor()) + " " + this.context.getString(R.string.em) + " " + saveForm.getTempo()
                    + " " + this.context.getString(R.string.meses));
            // No locale is given, so day and month names follow the default locale.
            DateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
            historyViewHolder.dateText.setText(df.format(saveForm.getData()));

            // Listeners are set again on every bind, so a recycled row acts on the entry it now
            // shows.
            historyViewHolder.actionLayout.setOnClickListener((view) -> {
                openResult(saveForm, view);
            });

            historyViewHolder.deleteButton.setOnClickListener((view) -> {
                deleteItem(position, saveForm, view);
            });

            // Only "imovel", "veiculo" and "outros" set an icon; any other value leaves the image
            // from the row's previous binding.
            if (saveForm.getOpcao().equals("imovel")){
                historyViewHolder.optionImage.setImageResource(R.drawable.imovel);
            } else if (saveForm.getOpcao().equals("veiculo")){
                historyViewHolder.optionImage.setImageResource(R.drawable.veiculo);
            } else if (saveForm.getOpcao().equals("outros")){
                historyViewHolder.optionImage.setImageResource(R.drawable.outros);
            }
        }

    }

}
