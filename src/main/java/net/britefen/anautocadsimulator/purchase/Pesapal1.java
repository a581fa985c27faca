/*
 * Shows a purchase screen that lists two access plans and passes the signed-in user's details on
 * to whichever screen is chosen next. onCreate reads six string extras (id, fname, lname,
 * username, email, token_balance) from the launching intent into fields. The plan list, the bottom
 * bar and the drawer all read those fields when tapped and copy them into the next intent under
 * the same keys, except for About and the external links. The plan list, both bottom-bar entries
 * and several drawer entries first call checkInternet, and show a toast instead of navigating when
 * it reports no network.
 */
package net.britefen.anautocadsimulator.purchase;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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
import net.britefen.anautocadsimulator.purchase.pesapal.Pesapalmonth;
import net.britefen.anautocadsimulator.purchase.pesapal.Pesapalyearly;
import net.britefen.anautocadsimulator.utils.Converter;

/**
 * Acts as the drawer's listener itself, while the bottom bar uses the separate listener held in
 * mOnNavigationItemSelectedListener.
 */
public class Pesapal1 extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Filled from intent extras in onCreate. A field is null when the launching intent lacks that
     * key, and the null is forwarded unchanged to the next screen.
     */
    public String FName = null;
    String UserName = null;
    String Email = null;
    public DrawerLayout drawer;
    public ImageView imageView;
    String Token = null;
    Context context;
    public String LName = null;
    /**
     * Row labels for the plan list. The click listener maps index 0 to the monthly screen and
     * index 1 to the yearly one, so reordering this array changes which screen each label opens
     * without changing the code.
     */
    String[] items = new String[]{"Buy one month access plan @ $10.00","Buy one year access plan @ $100.00"};
    Button btnOK,btntrial,feedback,vimeo,launchon,logout;
    CarouselView carouselView;
    Dialog myDialog;
    Converter converter;
    static final int REQUEST_CODE = 1;
    static final int DRAWER_DELAY = 200;
    /**
     * UserID receives the id extra in onCreate and is forwarded under the key id.
     */
    String UserID = null,FirstName = null,LastName = null,UserNAme = null,EMail = null;
    TextView tokenTextView, fnameTextView;
    String First = "Launch Demos";
    String launch = "<font color = '#cc3333'>CAD<font/>";


    /**
     * The return value tells the bottom bar whether to show the tapped item as selected. The buy
     * case returns true, while the launch case breaks and reaches return false, as does any item
     * id not listed.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        // A single Intent field of this anonymous listener, replaced with a new Intent on each
        // tap.
        Intent intent;
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {


                // The bottom-bar buy entry opens Dashboardd, while the drawer's entry with the
                // same id opens Purchase1.
                case R.id.nav_buy:

                    // With no active network only the toast is shown, and the case still returns
                    // true.
                    if (checkInternet(Pesapal1.this)) {
                        intent = new Intent(Pesapal1.this, Dashboardd.class);

                        intent.putExtra("id",UserID);

                        intent.putExtra("fname",FName);

                        intent.putExtra("lname",LName);

                        intent.putExtra("username",UserName);

                        intent.putExtra("email",Email);

                        intent.putExtra("token_balance",Token);

                        startActivity(intent);}

                    else
                        Toast.makeText(Pesapal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    return true;
                // Launch opens BriteFen with the same six extras as the buy case.
                case R.id.nav_launch:
                    if (checkInternet(Pesapal1.this)) {
                        intent = new Intent(Pesapal1.this, BriteFen.class);

                        intent.putExtra("id",UserID);

                        intent.putExtra("fname",FName);

                        intent.putExtra("lname",LName);

                        intent.putExtra("username",UserName);

                        intent.putExtra("email",Email);

                        intent.putExtra("token_balance",Token);

                        startActivity(intent);}
                    else
                        Toast.makeText(Pesapal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                    break;

            }
            return false;
        }
    };

    /**
     * The listeners registered here read the user fields at tap time, so the extras are loaded
     * into those fields before any listener can fire.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesapal1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        UserID = getIntent().getStringExtra("id");

        FName = getIntent().getStringExtra("fname");

        LName = getIntent().getStringExtra("lname");

        UserName = getIntent().getStringExtra("username");

        Email = getIntent().getStringExtra("email");

        Token = getIntent().getStringExtra("token_balance");
        // The toggle links the toolbar's navigation button to the drawer. addDrawerListener lets
        // it react to the drawer sliding, and syncState sets its icon to match the drawer's
        // current open or closed state.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps each menu icon's own colours instead of applying one tint colour
        // to all of them.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        //MENU ICON COLOR IN BOTTOM NAVIGATION
        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Bottom-bar taps go to the field listener, drawer taps go to this activity's
        // onNavigationItemSelected, and the two handle the same ids differently.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.setItemIconTintList(null);

        ///List view code
        ListView listView = findViewById(R.id.listview);

        // Initializing an ArrayAdapter
        ArrayAdapter adapter = new ArrayAdapter<String>(
                this,android.R.layout.simple_list_item_1,
                items
        );
        // The adapter shows each string of items as one plain text row.
        listView.setAdapter(adapter);
        // The connectivity check runs before the position is examined. The request code passed to
        // startActivityForResult equals the position, 0 for the monthly screen and 1 for the
        // yearly one. A position other than 0 or 1 does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(checkInternet(Pesapal1.this)) {
                    if(position==0){

                        // Monthly plan screen, sent the same six user extras.
                        Intent intent = new Intent(Pesapal1.this,Pesapalmonth.class);

                        intent.putExtra("id", UserID);

                        intent.putExtra("fname", FName);

                        intent.putExtra("lname", LName);

                        intent.putExtra("username", UserName);

                        intent.putExtra("email", Email);

                        intent.putExtra("token_balance", Token);

                        startActivityForResult(intent, 0);

                    }
                    if(position==1){
                        // Yearly plan screen, sent the same extras as the monthly one.
                        Intent intent = new Intent(Pesapal1.this,Pesapalyearly.class);

                        intent.putExtra("id", UserID);

                        intent.putExtra("fname", FName);

                        intent.putExtra("lname", LName);

                        intent.putExtra("username", UserName);

                        intent.putExtra("email", Email);

                        intent.putExtra("token_balance", Token);

                        startActivityForResult(intent, 1);
                    }
                }

                else{
                    Toast.makeText(Pesapal1.this,"Error, check your internet connection and try again",Toast.LENGTH_LONG).show();
                }
            }
        });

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
        getMenuInflater().inflate(R.menu.pesapal1, menu);
        return true;
    }

    /**
     * Every case, including ids not listed, reaches the shared close-and-return-true code after
     * the switch, so the tapped entry is shown as selected. Cases that open an in-app screen
     * forward the six user extras, except About.
     */
    @Override
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent intent;

        switch (item.getItemId()) {

            // The drawer's buy entry opens Purchase1, while the bottom bar's entry with this id
            // opens Dashboardd.
            case R.id.nav_buy:

                if (checkInternet(Pesapal1.this)) {
                    intent = new Intent(Pesapal1.this, Purchase1.class);

                    intent.putExtra("id", UserID);

                    intent.putExtra("fname", FName);

                    intent.putExtra("lname", LName);

                    intent.putExtra("username", UserName);

                    intent.putExtra("email", Email);

                    intent.putExtra("token_balance", Token);

                    startActivity(intent);
                }

                else
                    Toast.makeText(Pesapal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                break;



            // About is sent no user extras and is opened without a connectivity check.
            case R.id.nav_about:
                Intent i = new Intent(Pesapal1.this, About.class);
                startActivity(i);
                break;

            // Account gets the full set of extras but opens without a connectivity check, unlike
            // the other in-app screens here.
            case R.id.nav_prof:
                intent = new Intent(Pesapal1.this, Account.class);

                intent.putExtra("id",UserID);

                intent.putExtra("fname",FName);

                intent.putExtra("lname",LName);

                intent.putExtra("username",UserName);

                intent.putExtra("email",Email);

                intent.putExtra("token_balance",Token);

                startActivity(intent);
                break;

            // The social entries hand a web link to whatever app handles ACTION_VIEW. No
            // connectivity check is made before opening them.
            case R.id.nav_face:
                Intent fb = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/examplepage/"));
                startActivity(fb);
                break;

            case R.id.nav_insta:
                Intent insta = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.instagram.com/examplepage/"));
                startActivity(insta);
                break;



            case R.id.nav_tweet:
                Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplepage"));
                startActivity(twitter);
                break;

            case R.id.nav_email:
                // The recipient is put in a one-element array because EXTRA_EMAIL expects a String
                // array. The chooser lets the user pick which app sends the message.
                Intent intent1 = new Intent(Intent.ACTION_SEND);
                intent1.setType("text/email");
                intent1.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent1.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                startActivity(Intent.createChooser(intent1, "Send Feedback:"));
                break;

            case R.id.nav_phone:
                // ACTION_DIAL only fills the dialler with the number and leaves placing the call
                // to the user, so no call permission is needed.
                Intent intent2 = new Intent(Intent.ACTION_DIAL);
                intent2.setData(Uri.parse("tel:+15550100"));
                startActivity(intent2);
                break;

            // Features, launch, transactions and update-tools follow one pattern: check
            // connectivity, forward the six extras, or show a toast.
            case R.id.nav_feat:
                if (checkInternet(Pesapal1.this)) {
                    intent = new Intent(Pesapal1.this, Features.class);
                    intent.putExtra("id", UserID);

                    intent.putExtra("fname", FName);

                    intent.putExtra("lname", LName);

                    intent.putExtra("username", UserName);

                    intent.putExtra("email", Email);

                    intent.putExtra("token_balance", Token);

                    startActivity(intent);
                }
                else
                    Toast.makeText(Pesapal1.this,"Error encountered, please check your internet connection and try again",Toast.LENGTH_LONG).show();
                break;

            case R.id.nav_launch:
                if (checkInternet(Pesapal1.this)) {
                    intent = new Intent(Pesapal1.this, BriteFen.class);

                    intent.putExtra("id",UserID);

                    intent.putExtra("fname",FName);

                    intent.putExtra("lname",LName);

                    intent.putExtra("username",UserName);

                    intent.putExtra("email",Email);

                    intent.putExtra("token_balance",Token);

                    startActivity(intent);

                }
                else
                    Toast.makeText(Pesapal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                break;

            case R.id.nav_trans:
                // Same pattern as its neighbours, but the offline toast tells the user to use the
                // back key.
                if (checkInternet(Pesapal1.this)) {
                    intent = new Intent(Pesapal1.this, Transactions.class);

                    intent.putExtra("id",UserID);

                    intent.putExtra("fname",FName);

                    intent.putExtra("lname",LName);

                    intent.putExtra("username",UserName);

                    intent.putExtra("email",Email);

                    intent.putExtra("token_balance",Token);

                    startActivity(intent);

                }

                    else
                    Toast.makeText(Pesapal1.this,"Error, internet not available. Use back key to go back",Toast.LENGTH_LONG).show();
                break;

            case R.id.nav_pdf:
                if (checkInternet(Pesapal1.this)) {
                    intent = new Intent(Pesapal1.this, Updatetools.class);

                    intent.putExtra("id",UserID);

                    intent.putExtra("fname",FName);

                    intent.putExtra("lname",LName);

                    intent.putExtra("username",UserName);

                    intent.putExtra("email",Email);

                    intent.putExtra("token_balance",Token);

                    startActivity(intent);}

                else
                    Toast.makeText(Pesapal1.this, "Error encountered, please check your internet connection and try again", Toast.LENGTH_LONG).show();
                break;

        }
        // Runs after the switch, so the drawer closes even when a connectivity check failed and
        // only a toast was shown.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Returns true when a default network exists and is connected or still connecting, so a link
     * that is still being set up already counts as online. A null NetworkInfo means no active
     * network and gives false. The context is used only to fetch the connectivity service.
     */
    public boolean checkInternet(Context context) {
        ConnectivityManager con_manager =(ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = con_manager.getActiveNetworkInfo();
        if  (activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
