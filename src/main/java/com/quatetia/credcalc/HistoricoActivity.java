/*
 * Lists the saved calculation forms in a RecyclerView, highest ids first and capped at 30, with an
 * empty-state label and a banner ad. The records are the SaveForm rows that CalculoActivity
 * writes. HistoryAdapter receives the trimmed list along with this activity.
 */
package com.quatetia.credcalc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.orm.SugarRecord;

import java.util.List;

public class HistoricoActivity extends AppCompatActivity {

    RecyclerView historyList;
    HistoryAdapter historyAdapter;
    TextView emptyLabel;

    private void goBack(View view) {
        this.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_historico);
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::goBack);
        AdView adView = this.findViewById(R.id.adView);
        emptyLabel = this.findViewById(R.id.vazio);
        this.historyList = this.findViewById(R.id.listaHistorico);
        this.historyList.setLayoutManager(new LinearLayoutManager(this));
        // The order string "id desc" is passed to the query, so the first rows have the highest
        // ids.
        List savedForms = SugarRecord.listAll(SaveForm.class, "id desc");
        // Only the 30 most recent entries are shown
        int count = Math.min(30, savedForms.size());
        // subList returns a view of the loaded list; with fewer than 30 records, count equals the
        // size and nothing is cut.
        savedForms = savedForms.subList(0, count);
        this.historyAdapter = new HistoryAdapter(savedForms, this, this);
        this.historyList.setAdapter(this.historyAdapter);
        this.historyList.setNestedScrollingEnabled(false);
        // With no history, the empty label is made VISIBLE and the banner GONE. An ad is only
        // requested when entries exist.
        if (savedForms.isEmpty()) {
            this.emptyLabel.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = (new AdRequest.Builder()).build();
            adView.loadAd(adRequest);
        }

    }
}
