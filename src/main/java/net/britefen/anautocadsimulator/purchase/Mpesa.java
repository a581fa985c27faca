/*
 * Presents two access plans, a month and a year, as a tappable list, and routes the user to the
 * payment screen for the chosen plan. onCreate copies six user details from the launching Intent
 * into fields. The list click handler and the bottom navigation listener forward those same six
 * values, under the same keys, to whichever screen they start. Every navigation is gated on
 * checkInternet. With no network, a toast is shown and nothing is started.
 */
package net.britefen.anautocadsimulator.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import net.britefen.anautocadsimulator.R;
import net.britefen.anautocadsimulator.activity.Dashboardd;
import net.britefen.anautocadsimulator.activity.BriteFen;
import net.britefen.anautocadsimulator.purchase.mpesa.Mpesamonth;
import net.britefen.anautocadsimulator.purchase.mpesa.Mpesayear;

public class Mpesa extends AppCompatActivity {
    String UserID = null, FirstName = null, LastName = null, UserNAme = null, EMail = null;
    public String FName = null, LName = null;
    String UserName = null, Email = null, Token = null;
    /**
     * Row labels for the list. A row's position decides the screen onItemClick opens: position 0
     * is the monthly plan and position 1 is the yearly plan.
     */
    String[] items = new String[]{"Buy one month access plan @ $10.00","Buy one year access plan @ $100.00"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpesa);

        // Any extra the launching Intent lacks is read as null. All six values are kept in fields
        // so the click and navigation handlers can pass them on later.
        UserID = getIntent().getStringExtra("id");
        FName = getIntent().getStringExtra("fname");
        LName = getIntent().getStringExtra("lname");
        UserName = getIntent().getStringExtra("username");
        Email = getIntent().getStringExtra("email");
        Token = getIntent().getStringExtra("token_balance");

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // A null tint list makes the bottom bar draw its icons in their own colours rather than
        // with one uniform tint.
        navigation.setItemIconTintList(null);

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Connectivity is checked before a plan screen opens. Without a network only the
                // toast appears, whichever row was tapped.
                if (checkInternet(Mpesa.this)) {
                    if (position == 0) {
                        Intent i = new Intent(Mpesa.this, Mpesamonth.class);
                        i.putExtra("id", UserID);
                        i.putExtra("fname", FName);
                        i.putExtra("lname", LName);
                        i.putExtra("username", UserName);
                        i.putExtra("email", Email);
                        i.putExtra("token_balance", Token);
                        // The request code equals the row position, 0 here and 1 for the yearly
                        // plan, so a returned result can be matched to the plan screen that
                        // produced it.
                        startActivityForResult(i, 0);
                    }
                    if (position == 1) {
                        Intent i = new Intent(Mpesa.this, Mpesayear.class);
                        i.putExtra("id", UserID);
                        i.putExtra("fname", FName);
                        i.putExtra("lname", LName);
                        i.putExtra("username", UserName);
                        i.putExtra("email", Email);
                        i.putExtra("token_balance", Token);
                        startActivityForResult(i, 1);
                    }
                } else {
                    Toast.makeText(Mpesa.this, "Error, check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity at once, showing whatever screen lies beneath it on the back
        // stack.
        finish();
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.nav_launch:
                    if (checkInternet(Mpesa.this)) {
                        Intent i = new Intent(Mpesa.this, BriteFen.class);
                        i.putExtra("id", UserID);
                        i.putExtra("fname", FName);
                        i.putExtra("lname", LName);
                        i.putExtra("username", UserName);
                        i.putExtra("email", Email);
                        i.putExtra("token_balance", Token);
                        startActivity(i);
                    } else {
                        Toast.makeText(Mpesa.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.nav_buy:
                    if (checkInternet(Mpesa.this)) {
                        Intent i = new Intent(Mpesa.this, Dashboardd.class);
                        i.putExtra("id", UserID);
                        i.putExtra("fname", FName);
                        i.putExtra("lname", LName);
                        i.putExtra("username", UserName);
                        i.putExtra("email", Email);
                        i.putExtra("token_balance", Token);
                        startActivity(i);
                    } else {
                        Toast.makeText(Mpesa.this, "Error, internet not available. Use back key to go back", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            // Returning false keeps the tapped item from being shown as selected in the bottom
            // bar, even when a screen was started.
            return false;
        }

    };

    /**
     * Reports whether a default network exists and is connected or still connecting.
     * getActiveNetworkInfo gives null when there is no network, which yields false. A network that
     * is only connecting already counts as available, so a later request can still fail.
     */
    public boolean checkInternet(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
