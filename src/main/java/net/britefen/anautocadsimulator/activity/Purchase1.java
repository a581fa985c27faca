/*
 * Shows a purchase screen that lets the user pick one of three payment providers and passes the
 * signed-in user's details on to the matching payment screen. onCreate reads six string extras
 * (id, names, username, email, token balance) from the launching intent into fields. Each payment
 * button opens a confirmation dialog whose positive button forwards those same six extras to a
 * payment activity, and whose negative button opens that provider's policy page in a browser. The
 * navigation drawer offers contact actions and links to other screens, several of which are first
 * checked against checkInternet. Back closes the open drawer before it leaves the screen.
 */
package net.britefen.anautocadsimulator.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.synnapps.carouselview.CarouselView;

import net.britefen.anautocadsimulator.R;
import net.britefen.anautocadsimulator.purchase.Mpesa;
import net.britefen.anautocadsimulator.purchase.Paypal1;
import net.britefen.anautocadsimulator.purchase.Pesapal1;
import net.britefen.anautocadsimulator.utils.Converter;

/**
 * Acts as its own drawer listener, so every navigation item tap is routed to
 * onNavigationItemSelected below.
 */
public class Purchase1 extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Button vimeo,
            launchon;

    String UserID = null;
    String FirstName = null;
    String LastName = null;
    String UserNAme = null;
    String EMail = null;
    public String FName = null;
    public String LName = null;
    String UserName = null;
    String Email = null;
    String First = "Launch Demos";
    String launch = "<font color = '#cc3333'>CAD<font/>";
    Button btntrial;
    CarouselView carouselView;
    TextView tokenTextView;
    public ImageView imageView;
    String Token = null;
    static final int REQUEST_CODE = 1;
    static final int DRAWER_DELAY = 200;
    Button logout;
    Button feedback;
    public DrawerLayout drawer;
    Dialog myDialog;
    Converter converter;
    TextView fnameTextView;
    Button btnOK;
    ImageButton paypal;
    ImageButton mpesapay;
    ImageButton pesapal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A long toast centred on screen tells the user how to leave; it shows on every creation,
        // including after rotation.
        Toast instractToast = Toast.makeText(getApplicationContext(), "Press back key to go back to previous screen", Toast.LENGTH_LONG);
        instractToast.setGravity(Gravity.CENTER, 0, 0);
        instractToast.show();
        // The drawer is held in a local variable here; onBackPressed and onNavigationItemSelected
        // look it up again by id instead of reading the drawer field.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's menu icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing null removes the default tint, so drawer icons keep their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        // getStringExtra returns null for any key the caller left out, so each of these fields may
        // be null and is passed on as null to later screens.
        UserID = getIntent().getStringExtra("id");
        FName = getIntent().getStringExtra("fname");
        LName = getIntent().getStringExtra("lname");
        UserName = getIntent().getStringExtra("username");
        Email = getIntent().getStringExtra("email");
        Token = getIntent().getStringExtra("token_balance");

        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        paypal = findViewById(R.id.paypal);
        pesapal = findViewById(R.id.pesapal);
        // The M-Pesa button is bound to the view with id googlepayl.
        mpesapay = findViewById(R.id.googlepayl);


// paypal
        paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Purchase1.this);
                builder.setCancelable(true);

                builder.setTitle("Acme Labs Paypal Payment Security");
                builder.setMessage(getString(R.string.purchasepay));
                // Html.fromHtml turns the label into styled text so the button shows in the given
                // colour.
                builder.setPositiveButton(Html.fromHtml("<font color='#0737d4'>Proceed</font>"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The six keys written here match the ones read in onCreate, so
                                // the payment screen sees the same user and token balance as this
                                // screen.
                                Intent intent = new Intent(Purchase1.this, Paypal1.class);
                                intent.putExtra("id", UserID);
                                intent.putExtra("fname", FName);
                                intent.putExtra("username", UserName);
                                intent.putExtra("lname", LName);
                                intent.putExtra("email", Email);
                                intent.putExtra("token_balance", Token);

                                startActivity(intent);
                            }
                        });
                // The negative button opens the provider's policy page instead of cancelling, so
                // the dialog has no plain cancel button.
                builder.setNegativeButton(Html.fromHtml("<font color='#0737d4'>Paypal Policy</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToUrl("https://www.paypal.com/ke/webapps/mpp/paypal-safety-and-security");
                    }
                });
                builder.create().show();
            }
        });
// pesapal

        pesapal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Purchase1.this);
                builder.setCancelable(true);

                builder.setTitle("Acme Labs Pesapal Payment Security");
                builder.setMessage(getString(R.string.purchasepesa));
                builder.setPositiveButton(Html.fromHtml("<font color='#0737d4'>Proceed</font>"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Purchase1.this, Pesapal1.class);
                                intent.putExtra("id", UserID);
                                intent.putExtra("fname", FName);
                                intent.putExtra("username", UserName);
                                intent.putExtra("lname", LName);
                                intent.putExtra("email", Email);
                                intent.putExtra("token_balance", Token);

                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(Html.fromHtml("<font color='#0737d4'>Pesapal Policy</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToUrl("https://www.pesapal.com/security");
                    }
                });
                builder.create().show();
            }
        });

// mpesa
        mpesapay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Purchase1.this);
                builder.setCancelable(true);

                builder.setTitle("Acme Labs Mpesa Payment Security Policy");
                builder.setMessage(getString(R.string.purchasem));
                builder.setPositiveButton(Html.fromHtml("<font color='#0737d4'>Proceed</font>"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Purchase1.this, Mpesa.class);
                                intent.putExtra("id", UserID);
                                intent.putExtra("fname", FName);
                                intent.putExtra("username", UserName);
                                intent.putExtra("lname", LName);
                                intent.putExtra("email", Email);
                                intent.putExtra("token_balance", Token);

                                startActivity(intent);
                            }
                        });
                builder.setNegativeButton(Html.fromHtml("<font color='#0737d4'>Mpesa Policy</font>"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToUrl("https://www.mpesa.in/portal/pdf/privacy_policy.pdf");
                    }
                });
                builder.create().show();
            }
        });


    }

    /**
     * Parses the string and asks the system to view it. startActivity throws
     * ActivityNotFoundException if no installed app can open the URI.
     */
    private void goToUrl(String s) {
        Uri uri = Uri.parse(s);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));

    }

    /**
     * Returns true only when an active network exists and reports connected or connecting.
     * getActiveNetworkInfo returns null when no network is up, which gives false. A network that
     * is still connecting counts as online, so true does not promise that a request will succeed.
     */
    public boolean checkInternet(Context context) {
        ConnectivityManager connec = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.purchase1, menu);
        return true;
    }

    /**
     * All items go to the superclass, so the options menu inflated above gets no handling of its
     * own here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_phone) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:+15550100000"));
            startActivity(intent);
        } else if (id == R.id.nav_email) {
            // The chooser lets the user pick a mail app, with the recipient and subject already
            // filled in.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/email");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@acme.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            startActivity(Intent.createChooser(intent, "Send Feedback:"));
        } else if (id == R.id.nav_tweet) {
            // These social links open in whatever app handles the web URL, usually the service's
            // own app or a browser.
            Intent twitter = new Intent(Intent.ACTION_VIEW);
            twitter.setData(Uri.parse("https://twitter.com/AcmeLabs"));
            startActivity(twitter);
        } else if (id == R.id.nav_insta) {
            Intent instagram = new Intent(Intent.ACTION_VIEW);
            instagram.setData(Uri.parse("https://www.instagram.com/acme_labs/"));
            startActivity(instagram);
        } else if (id == R.id.nav_face) {
            Intent facebook = new Intent(Intent.ACTION_VIEW);
            facebook.setData(Uri.parse("https://www.facebook.com/AcmeLabs/"));
            startActivity(facebook);
        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, About.class));
        } else if (id == R.id.nav_launch) {
            // Launch, transactions, features and the pdf item are all gated on checkInternet. When
            // offline, only a toast appears and no screen opens, but the drawer still closes
            // below.
            if (checkInternet(this)) {
                Intent launch = new Intent(this, BriteFen.class);
                launch.putExtra("id", UserID);
                launch.putExtra("fname", FName);
                launch.putExtra("lname", LName);
                launch.putExtra("username", UserName);
                launch.putExtra("email", Email);
                launch.putExtra("token_balance", Token);
                startActivity(launch);
            } else {
                Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_prof) {
            // The profile screen opens without a connectivity check and receives the same six
            // extras.
            Intent colprof = new Intent(this, Account.class);
            colprof.putExtra("id", UserID);
            colprof.putExtra("fname", FName);
            colprof.putExtra("lname", LName);
            colprof.putExtra("username", UserName);
            colprof.putExtra("email", Email);
            colprof.putExtra("token_balance", Token);
            startActivity(colprof);
        } else if (id == R.id.nav_trans) {
            if (checkInternet(this)) {
                Intent trans = new Intent(this, Transactions.class);
                trans.putExtra("id", UserID);
                trans.putExtra("fname", FName);
                trans.putExtra("lname", LName);
                trans.putExtra("username", UserName);
                trans.putExtra("email", Email);
                trans.putExtra("token_balance", Token);
                startActivity(trans);
            } else {
                Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_feat) {
            if (checkInternet(this)) {
                Intent feat = new Intent(this, Features.class);
                feat.putExtra("id", UserID);
                feat.putExtra("fname", FName);
                feat.putExtra("lname", LName);
                feat.putExtra("username", UserName);
                feat.putExtra("email", Email);
                feat.putExtra("token_balance", Token);
                startActivity(feat);
            } else {
                Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.nav_pdf) {
            if (checkInternet(this)) {
                Intent pdft = new Intent(this, Updatetools.class);
                pdft.putExtra("id", UserID);
                pdft.putExtra("fname", FName);
                pdft.putExtra("lname", LName);
                pdft.putExtra("username", UserName);
                pdft.putExtra("email", Email);
                pdft.putExtra("token_balance", Token);
                startActivity(pdft);
            } else {
                Toast.makeText(this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
            }

        }

        // The drawer is fetched by id again because onCreate kept it only in a local variable.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
