/*
 * A screen whose single button opens the URL passed in the launching Intent's "url" extra with a
 * view intent.
 */
package com.quatetia.credcalc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class NovoAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novo_app);
        Button acessar = findViewById(R.id.button);
        acessar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read when the button is clicked, not in onCreate. The launching
                // intent must carry a "url" string, because Uri.parse rejects null.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(NovoAppActivity.this.getIntent().getStringExtra("url")));
                startActivity(intent);
            }
        });
    }

}
