/*
 * Offers the same two access plans as a list and starts the month or year payment screen for the
 * tapped row, but inside a screen that also has a toolbar, a side drawer and a bottom bar.
 * onCreate copies six user details from the launching Intent into fields. The list handler, the
 * drawer handler (this activity itself) and the bottom-bar listener read those fields and pass
 * them on under the same keys. Most in-app destinations are gated on checkInternet. The drawer
 * also fires external intents for email, phone and social pages. After any drawer choice, the
 * drawer is closed.
 */
package net.britefen.anautocadsimulator.purchase;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.synnapps.carouselview.CarouselView;

import net.britefen.anautocadsimulator.R;
import net.britefen.anautocadsimulator.activity.About;
import net.britefen.anautocadsimulator.activity.Account;
import net.britefen.anautocadsimulator.activity.Dashboardd;
import net.britefen.anautocadsimulator.activity.BriteFen;
import net.britefen.anautocadsimulator.activity.Features;
import net.britefen.anautocadsimulator.activity.Purchase1;
import net.britefen.anautocadsimulator.activity.Transactions;
import net.britefen.anautocadsimulator.activity.Updatetools;
import net.britefen.anautocadsimulator.purchase.paypal.Paypalmonth;
import net.britefen.anautocadsimulator.purchase.paypal.Paypalyearly;

public class Paypal1 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    static final int REQUEST_CODE = 1;
    static final int DRAWER_DELAY = 200;
    CarouselView carouselView;
    private Toast mToastToShow;
    public ImageView imageView;
    public DrawerLayout drawer;
    String UserID = null, FirstName = null, LastName = null, UserNAme = null, EMail = null;
    public String FName = null, LName = null;
    String UserName = null, Email = null, Token = null;
    /**
     * Row labels for the list. Position 0 opens the monthly screen and position 1 the yearly
     * screen, so the order here must match the checks in onItemClick.
     */
    String[] items = new String[]{"Buy one month access plan @ $10.00","Buy one year access plan @ $100.00"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Any extra missing from the launching Intent is read as null. The fields keep these
        // values for every handler below, which forwards them unchanged.
        UserID = getIntent().getStringExtra("id");
        FName = getIntent().getStringExtra("fname");
        LName = getIntent().getStringExtra("lname");
        UserName = getIntent().getStringExtra("username");
        Email = getIntent().getStringExtra("email");
        Token = getIntent().getStringExtra("token_balance");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer and keeps its icon in
        // step with the drawer's open or closed state. syncState draws that icon for the drawer's
        // current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list shows the drawer icons in their own colours instead of a single tint.
        navigationView.setItemIconTintList(null);
        // Drawer taps are handled by this activity's own onNavigationItemSelected. The bottom bar
        // gets its separate listener object below.
        navigationView.setNavigationItemSelectedListener(this);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);

        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No plan screen opens without a network. The toast is the only effect in that
                // case.
                if (checkInternet(Paypal1.this)) {
                    if (position == 0) {
                        Intent i = new Intent(Paypal1.this, Paypalmonth.class);
                        i.putExtra("id", UserID);
                        i.putExtra("fname", FName);
                        i.putExtra("lname", LName);
                        i.putExtra("username", UserName);
                        i.putExtra("email", Email);
                        i.putExtra("token_balance", Token);
                        // The request code matches the row position, 0 for the month plan and 1
                        // for the year plan, so the returning screen can be identified.
                        startActivityForResult(i, 0);
                    }
                    if (position == 1) {
                        Intent i = new Intent(Paypal1.this, Paypalyearly.class);
                        i.putExtra("id", UserID);
                        i.putExtra("fname", FName);
                        i.putExtra("lname", LName);
                        i.putExtra("username", UserName);
                        i.putExtra("email", Email);
                        i.putExtra("token_balance", Token);
                        startActivityForResult(i, 1);
                    }
                } else {
                    Toast.makeText(Paypal1.this, "Error, check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and stays on this screen. Only when the drawer is
        // already closed does the default behaviour leave the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The toolbar menu comes from the paypal1 menu resource. Returning true lets it be shown.
        getMenuInflater().inflate(R.menu.paypal1, menu);
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every in-app destination receives the six user extras, except About. The email, dialer
        // and social-page actions go to outside apps and carry none of them.
        switch (item.getItemId()) {
            case R.id.nav_launch:
                if (checkInternet(Paypal1.this)) {
                    Intent i = new Intent(Paypal1.this, BriteFen.class);
                    i.putExtra("id", UserID);
                    i.putExtra("fname", FName);
                    i.putExtra("lname", LName);
                    i.putExtra("username", UserName);
                    i.putExtra("email", Email);
                    i.putExtra("token_balance", Token);
                    startActivity(i);
                } else {
                    Toast.makeText(Paypal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;
            // From the drawer, the buy item opens Purchase1, whereas the same id in the bottom bar
            // opens Dashboardd.
            case R.id.nav_buy:
                if (checkInternet(Paypal1.this)) {
                    Intent i = new Intent(Paypal1.this, Purchase1.class);
                    i.putExtra("id", UserID);
                    i.putExtra("fname", FName);
                    i.putExtra("lname", LName);
                    i.putExtra("username", UserName);
                    i.putExtra("email", Email);
                    i.putExtra("token_balance", Token);
                    startActivity(i);
                } else {
                    Toast.makeText(Paypal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nav_trans:
                if (checkInternet(Paypal1.this)) {
                    Intent i = new Intent(Paypal1.this, Transactions.class);
                    i.putExtra("id", UserID);
                    i.putExtra("fname", FName);
                    i.putExtra("lname", LName);
                    i.putExtra("username", UserName);
                    i.putExtra("email", Email);
                    i.putExtra("token_balance", Token);
                    startActivity(i);
                } else {
                    Toast.makeText(Paypal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nav_feat:
                if (checkInternet(Paypal1.this)) {
                    Intent i = new Intent(Paypal1.this, Features.class);
                    i.putExtra("id", UserID);
                    i.putExtra("fname", FName);
                    i.putExtra("lname", LName);
                    i.putExtra("username", UserName);
                    i.putExtra("email", Email);
                    i.putExtra("token_balance", Token);
                    startActivity(i);
                } else {
                    Toast.makeText(Paypal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nav_pdf:
                if (checkInternet(Paypal1.this)) {
                    Intent i = new Intent(Paypal1.this, Updatetools.class);
                    i.putExtra("id", UserID);
                    i.putExtra("fname", FName);
                    i.putExtra("lname", LName);
                    i.putExtra("username", UserName);
                    i.putExtra("email", Email);
                    i.putExtra("token_balance", Token);
                    startActivity(i);
                } else {
                    Toast.makeText(Paypal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.nav_about:
                // About and the profile screen open without a connectivity check, unlike the other
                // in-app destinations here.
                Intent i = new Intent(Paypal1.this, About.class);
                startActivity(i);
                break;
            case R.id.nav_email:
                // Builds a send intent with a preset recipient and subject, and wraps it in a
                // chooser so the user picks the sending app. The text/email type limits which apps
                // are offered.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/email");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                startActivity(Intent.createChooser(email, "Send Feedback:"));
                break;
            case R.id.nav_phone:
                // ACTION_DIAL only fills the number into the dialer, and the user still has to
                // place the call, so no call permission is involved.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:+15550100000"));
                startActivity(call);
                break;
            case R.id.nav_prof:
                Intent account = new Intent(Paypal1.this, Account.class);
                account.putExtra("id", UserID);
                account.putExtra("fname", FName);
                account.putExtra("lname", LName);
                account.putExtra("username", UserName);
                account.putExtra("email", Email);
                account.putExtra("token_balance", Token);
                startActivity(account);
                break;
            case R.id.nav_tweet:
                // Each social item opens its page through ACTION_VIEW, so whichever app or browser
                // handles the link shows it.
                Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExamplePage"));
                startActivity(twitter);
                break;
            case R.id.nav_face:
                Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage/"));
                startActivity(facebook);
                break;
            case R.id.nav_insta:
                Intent instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/ExamplePage/"));
                startActivity(instagram);
                break;
        }

        // The drawer closes after every item, including those that only showed a no-network toast.
        // Returning true marks the tapped item as selected in the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Mirrors the first two drawer items for the bottom bar, each behind the same
            // connectivity check and with the same six extras.
            switch (item.getItemId()) {
                case R.id.nav_launch:
                    if (checkInternet(Paypal1.this)) {
                        Intent i = new Intent(Paypal1.this, BriteFen.class);
                        i.putExtra("id", UserID);
                        i.putExtra("fname", FName);
                        i.putExtra("lname", LName);
                        i.putExtra("username", UserName);
                        i.putExtra("email", Email);
                        i.putExtra("token_balance", Token);
                        startActivity(i);
                    } else {
                        Toast.makeText(Paypal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.nav_buy:
                    if (checkInternet(Paypal1.this)) {
                        // This bottom-bar path goes to Dashboardd, not Purchase1 as the drawer's
                        // buy item does.
                        Intent i = new Intent(Paypal1.this, Dashboardd.class);
                        i.putExtra("id", UserID);
                        i.putExtra("fname", FName);
                        i.putExtra("lname", LName);
                        i.putExtra("username", UserName);
                        i.putExtra("email", Email);
                        i.putExtra("token_balance", Token);
                        startActivity(i);
                    } else {
                        Toast.makeText(Paypal1.this, "Error, internet not available. Use back key to go back", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            // Returning false leaves the bottom bar's selected item unchanged after a tap.
            return false;
        }

    };

    /**
     * True only when a default network exists and is connected or still connecting. A null result
     * from getActiveNetworkInfo, meaning no network, gives false. A network that is still
     * connecting already passes, so a started screen may still meet a failed request.
     */
    public boolean checkInternet(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
