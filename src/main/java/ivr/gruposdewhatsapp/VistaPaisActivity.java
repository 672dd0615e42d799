/*
 * Shows the groups of one country, read from Firestore, as a three-column grid, along with
 * localized texts, a search entry, a create-group card, a popup menu, ads for users who are not
 * premium, and a one-time premium purchase through the in-app billing helper. onCreate reads the
 * country key, starts the asynchronous group query, loads ads unless premium, applies the stored
 * language, and then sets up billing. The SharedPreferences file "datos" is the shared state:
 * "premium" becomes "SI" after a purchase, "idioma" holds the language code, and "clics" counts
 * the clicks that decide when an interstitial is shown.
 */
package ivr.gruposdewhatsapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import ivr.gruposdewhatsapp.util.IabBroadcastReceiver;
import ivr.gruposdewhatsapp.util.IabHelper;
import ivr.gruposdewhatsapp.util.IabResult;
import ivr.gruposdewhatsapp.util.Inventory;
import ivr.gruposdewhatsapp.util.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IabBroadcastListener so that receivedBroadcast runs when the receiver registered
 * during billing setup reports updated purchases.
 */
public class VistaPaisActivity extends AppCompatActivity implements IabBroadcastReceiver.IabBroadcastListener {

    //REGISTRO PARA QUE COMPRA SI O NO EL USUARIO; Premium
    boolean mIsPremium = false;
    /**
     * Single log tag shared by all billing, ad and query messages in this activity.
     */
    static final String TAG = "TAG";
    /**
     * Becomes null in onDestroy, and every billing callback checks for null first, so callbacks
     * that arrive after destruction return early.
     */
    IabHelper mHelper;
    /**
     * Stays null unless billing setup succeeds, which is why onDestroy checks it before
     * unregistering.
     */
    IabBroadcastReceiver mBroadcastReceiver;
    //Nombre del producto
    static final String SKU_PREMIUM = "premium";
    /**
     * Passed to launchPurchaseFlow, and later matched by handleActivityResult in onActivityResult
     * to route the purchase result back to mPurchaseFinishedListener.
     */
    static final int RC_REQUEST = 10001; // Codigo de solicitud del flujo de compra
    /**
     * Premium entry of the popup menu, hidden once the stored flag says the purchase was made.
     */
    private MenuItem opc0;

    //VARIABLES VISTA
    private AdView mAdView;
    /**
     * Created only in comprobarPremium when the user is not premium, and cargarIntersticial uses
     * it only under that same condition.
     */
    private InterstitialAd mInterstitialAd;
    private String PREMIUM;
    private TextView tvTitulo, tvPais, tvTextoAgregarGrupo1, tvTextoAgregarGrupo2, tvCrearGrupo;
    private Typeface MoonFlower,OswaldL,Oswald;
    private RecyclerView recycler;
    private EditText etBuscar;
    private List<Grupos> grupos;
    /**
     * Localized country labels and result prefixes, assigned by cargarEspanol, cargarIngles or
     * cargarPortugues and read in the query callback of cargarGrupos.
     */
    private String idPais,pArgentina,pBrasil,pChile,pColombia,pEspana,pEUA,pMexico,pPortugal,pVenezuela,resultados1,resultados2;
    /**
     * Mail report texts used by the menu's report option, plus idiomaG, the stored language code
     * that picks which menu resource is inflated.
     */
    private String msgReporte1, msgReporte2, msgReporte3,idiomaG;
    /**
     * Reused by the menu cases that open a store page.
     */
    private Uri url;
    private Intent intent;
    private LinearLayout llBuscar;
    private CardView cvCrearGrupo;

    //FIREBASE
    private FirebaseFirestore db;
    //FIN FIREBASE

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistapais);
        // Locks the screen to portrait, so the grid height computed in cargarGrupos is always for
        // the portrait width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Pantalla completa
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The launching intent must carry the "idPais" extra, because it is both the Firestore
        // filter value and the key that cargarGrupos maps to a localized country label.
        idPais = getIntent().getExtras().getString("idPais");
        db = FirebaseFirestore.getInstance();
        // Turns on offline persistence so that query results can come from the local cache; the
        // settings are applied before the first query in cargarGrupos, which Firestore requires.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);

        recycler = findViewById(R.id.rvGrupos);
        // cargarGrupos returns an empty list at once and fills it later inside the query callback,
        // which then sets the grid layout manager and height; no notify call is made on the
        // adapter.
        AdaptadorGrupos adapter = new AdaptadorGrupos(cargarGrupos(), getApplicationContext());
        recycler.setAdapter(adapter);

        // Runs before any ad is needed, so the banner and interstitial objects exist only for
        // non-premium users.
        comprobarPremium();

        // The query callback posted by cargarGrupos runs on the main thread only after onCreate
        // returns, so the labels set here are normally ready before the callback reads them. If no
        // language is stored, this finishes the activity and opens the language screen, yet the
        // rest of onCreate still runs.
        verificarIdioma();

        //COMIENZO DE COMPRA==================================================================

        //CLAVE PUBLICA DE LA APP PARA GOOGLE (conexion con billing)
        String base64EncodedPublicKey = getString(R.string.clave);
        // The helper uses the public key from resources to check purchase signatures; it must
        // finish startSetup before inventory queries or purchase flows.
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Setup is asynchronous; the receiver registration and the first inventory query happen
        // only inside this callback.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result){
                Log.d(TAG, "Inicio.");
                if(!result.isSuccess()){
                    Log.d(TAG, "Problema conectando con Google Play: "+result);
                    return;
                }
                // The activity may have been destroyed while setup was still running, in which
                // case mHelper is already null.
                if(mHelper == null)return;

                //IMPORTANTE: registrar broadcaster que escucha compra realizada
                mBroadcastReceiver = new IabBroadcastReceiver(VistaPaisActivity.this);
                // Listens for the store's purchases-updated broadcast, which leads to
                // receivedBroadcast and a fresh inventory query.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                try{
                    // The first inventory query restores a purchase made earlier, for example on
                    // another install, through mGotInventoryListener.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }catch(IabHelper.IabAsyncInProgressException e){
                    complain("Error querying inventory. Another async operation in progress.");
                }
            }
        });
        //FIN DE COMIENZO DE COMPRA==================================================================

        //FUENTES
        String font_path_Moon = "fuentes/Moon Flower Bold.ttf";
        MoonFlower = Typeface.createFromAsset(getAssets(), font_path_Moon);

        String font_path_Oswald = "fuentes/Oswald.otf";
        Oswald = Typeface.createFromAsset(getAssets(), font_path_Oswald);

        String font_path_OswaldL = "fuentes/OswaldLight.ttf";
        OswaldL = Typeface.createFromAsset(getAssets(), font_path_OswaldL);

        //Textviews
        tvTitulo = findViewById(R.id.tvTitulo);
        tvPais = findViewById(R.id.tvPais);
        tvTextoAgregarGrupo1 = findViewById(R.id.tvTextoAgregarGrupo1);
        tvTextoAgregarGrupo2 = findViewById(R.id.tvTextoAgregarGrupo2);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);

        //ASIGNAR FUENTES A LETRA/BOTONES
        tvTitulo.setTypeface(MoonFlower);
        tvPais.setTypeface(Oswald);
        tvTextoAgregarGrupo1.setTypeface(Oswald);
        tvTextoAgregarGrupo2.setTypeface(OswaldL);
        tvCrearGrupo.setTypeface(Oswald);
        //FIN LETRA

        //LINEARLAYOUT PARA BUSCADOR, TRAE RESULTADOS DE LA BUSQUEDA DE GRUPOS
        llBuscar = findViewById(R.id.llBuscar);
        // Opens the search screen with the typed text upper-cased, for example "cumbia" becomes
        // "CUMBIA", passed as the "busqueda" extra. etBuscar is assigned only in the cargar
        // methods.
        llBuscar.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(VistaPaisActivity.this,BuscadorActivity.class);
                        intent.putExtra("busqueda",etBuscar.getText().toString().toUpperCase());

                        //Contador de clics para mostrarAnuncio intersticial
                        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
                        // The click counter is shared with the create-group card. commit writes
                        // synchronously, so cargarIntersticial reads the value that was just
                        // incremented.
                        int clics=datos.getInt("clics", 0);
                        ++clics;
                        SharedPreferences.Editor editor = datos.edit();
                        editor.putInt("clics", clics);
                        editor.commit();
                        // The next screen starts first; an interstitial, if one is shown, then
                        // appears over it.
                        startActivity(intent);
                        cargarIntersticial();
                    }
                }
        );

        //CARDVIEW PARA CREAR GRUPOS
        cvCrearGrupo = findViewById(R.id.cvCrearGrupo);
        // Same counter and interstitial pattern as the search row, but it opens the group creation
        // screen.
        cvCrearGrupo.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(VistaPaisActivity.this,CrearGrupoActivity.class);

                        //Contador de clics para mostrarAnuncio intersticial
                        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
                        int clics=datos.getInt("clics", 0);
                        ++clics;
                        SharedPreferences.Editor editor = datos.edit();
                        editor.putInt("clics", clics);
                        editor.commit();
                        startActivity(intent);
                        cargarIntersticial();
                    }
                }
        );
        //FIN CARDVIEW PARA CREAR GRUPOS

    }

    /**
     * Listener that's called when we finish querying the items and subscriptions we own
     * Listener que proviene de comprar
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener(){

        // Decides premium status from the inventory. updateUi is called only when the purchase
        // exists and the stored flag is still empty, so a purchase that was already recorded does
        // not restart the app on every later query.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory){
            Log.d(TAG, "Query inventory finished.");
            if(mHelper == null)return;
            if(result.isFailure()){
                complain("Failed to query inventory: "+result);
                return;
            }
            Log.d(TAG, "El inventario se ha cargado exitosamente.");
            Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
            // A purchase counts only if verifyDeveloperPayload accepts it; a missing purchase
            // gives false.
            mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));
            Log.d(TAG, "El usuario es "+(mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
            SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
            String premium = datos.getString("premium", "");
            // Example: a fresh install where the product was bought earlier has mIsPremium true
            // and premium "", so updateUi stores "SI" and restarts; the next query finds "SI" and
            // only logs.
            if (mIsPremium && premium.equals("")){
                Log.d(TAG, "El usuario ya había comprado este producto.");
                updateUi();
            }
            Log.d(TAG, "Inventario inicial completado. Actualizando interfaz.");
        }
    };

    /**
     * Listener that's called when a purchase flow finishes
     * Listener que proviene de registrar la compra por parte del usuario
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Reached through onActivityResult, after the purchase flow started from the menu
            // returns.
            Log.d(TAG, "Estado de compra: " + result + ", purchase: " + purchase );
            if(mHelper == null) return;
            if(result.isFailure()){
                complain("Purchase failure");
                return;
            }
            // Stops before any state changes when the payload check rejects the purchase.
            if(!verifyDeveloperPayload(purchase)){
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Compra completada con exito.");
            String sku = purchase.getSku();
            // Only the premium SKU sets the flag; the stored "SI" and the restart happen in
            // updateUi.
            if (sku.equals(SKU_PREMIUM)) {
                Log.d(TAG, "El usuario es Premium");
                mIsPremium = true;
                updateUi();
            }
        }
    };

    /**
     * Al recibir aviso de compras actualizadas se vuelve a consultar el inventario
     * */
    @Override
    public void receivedBroadcast(){
        // Queries again after a purchase update. The stored-flag check in mGotInventoryListener
        // keeps this from restarting the app a second time.
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try{
            mHelper.queryInventoryAsync(mGotInventoryListener);
        }catch(IabHelper.IabAsyncInProgressException e){
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+data);
        // After onDestroy has set the helper to null, results are dropped without passing them to
        // super.
        if(mHelper == null) return;

        // handleActivityResult consumes the result of the pending purchase flow started with
        // RC_REQUEST and calls its listener; any other result goes to the superclass.
        if(!mHelper.handleActivityResult(requestCode, resultCode, data)){
            super.onActivityResult(requestCode, resultCode, data);
        }else{
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }

    }

    /**
     * Listener que registra el resultado del consumo de una compra
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumo listo. Compra: " + purchase + ", result: " + result);

            if(mHelper == null)return;

            if (result.isSuccess()){
                Log.d(TAG, "Consumo de compra con exito.");
            }else{
                complain(""+result);
            }
            Log.d(TAG, "Productos consumidos.");
        }
    };

    //El payload no se comprueba; toda compra se acepta
    public boolean verifyDeveloperPayload(Purchase purchase){
        purchase.getDeveloperPayload();

        return true;
    }

    /**
     *  Marca al usuario como premium y reinicia en la pantalla principal
     * */
    public void updateUi(){
        // Does nothing unless mIsPremium is already true, so callers set the flag first.
        if(mIsPremium){
            Log.d(TAG, "El usuario ahora es PREMIUM. Interfaz actualizada.");
            PREMIUM = "SI";
            Toast.makeText(this, "Premium", Toast.LENGTH_SHORT).show();

            SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = datos.edit();
            // The flag is committed synchronously before the restart, so the new MainActivity and
            // every later comprobarPremium call see "SI" and skip ads.
            editor.putString("premium", "SI");
            editor.commit();

            Intent mainIntent = new Intent(VistaPaisActivity.this,MainActivity.class);
            // CLEAR_TASK with NEW_TASK removes every activity in the task, so the app restarts
            // from MainActivity without the screens that still show ads.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
            startActivity(mainIntent);
        }
    }

    /**
     * Logs the message as an error and then shows it in a dialog.
     */
    public void complain(String message){
        Log.e(TAG, ""+message);
        alert(message);
    }

    /**
     * Builds a dialog with a single OK button; the null listener means pressing it only dismisses
     * the dialog.
     */
    public void alert(String message){
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Mostrando error: "+message);
        bld.create().show();
    }

    //========================================================================

    //SI EL USUARIO NO ES PREMIUM SE CARGAN LOS ANUNCIOS
    private void comprobarPremium(){
        // The empty branch means a stored "SI" skips every ad setup, leaving mAdView and
        // mInterstitialAd null.
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        String premium = datos.getString("premium", "");
        if(premium.equals("SI")){
        }else{
            MobileAds.initialize(this, getString(R.string.bannerMain));
            mAdView = findViewById(R.id.adView);
            // The banner stays hidden until onAdLoaded, so no empty ad space is left on screen
            // when loading fails.
            mAdView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            // Creates the interstitial and preloads it at once, so it can already be shown on the
            // second click.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.Intersticial));
            requestNewInterstitial();
        }
    }
    /**
     * Builds a request that marks the listed test device and loads a new interstitial; this runs
     * on start and after each ad is closed, because a loaded interstitial can only be shown once.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    //Muestra el intersticial cada dos clics si el usuario no es premium
    private void cargarIntersticial() {
        // Reads the counter that the click handlers have just incremented and committed.
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        String premium = datos.getString("premium", "");
        int numclics=datos.getInt("clics", 0);
        if(premium.equals("SI")){

        }else {
            // Shows on even counts: the first click gives clics 1 and nothing, the second gives 2
            // and shows the ad. If the ad has not loaded on an even click, that turn is skipped
            // and no retry is scheduled.
            if (numclics % 2 == 0) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // The listener is attached after show; onAdClosed fires later and preloads the
                    // next interstitial.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override public void onAdClosed() {
                            requestNewInterstitial();
                        }
                    });
                }
            }
        }
    }

    /**
     * Copies the stored code into idiomaG for the menu. An empty code sends the user to the
     * language screen, while a non-empty code matching none of the cases leaves the layout's
     * default texts and the label fields null.
     */
    public void verificarIdioma(){
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        String idioma = datos.getString("idioma", "");
        idiomaG=idioma;
        if(idioma.equals("")){
            //Abrir actividad idioma
            Intent idiomaIntent = new Intent(VistaPaisActivity.this,IdiomaActivity.class);
            // finish only marks the activity to close and does not stop the caller, so onCreate
            // continues after this returns.
            finish();
            startActivity(idiomaIntent);
        }else{
            switch (idioma) {
                case "ESPANOL":
                    cargarEspanol();
                    break;
                case "INGLES":
                    cargarIngles();
                    break;
                case "PORTUGUES":
                    cargarPortugues();
                    break;
            }
        }
    }

    /**
     * Apart from setting the Spanish texts, this is the method that assigns etBuscar and the
     * labels read later by cargarGrupos and the report menu option.
     */
    public void cargarEspanol(){
        //Textviews
        tvTitulo = findViewById(R.id.tvTitulo);
        etBuscar = findViewById(R.id.etBuscar);
        tvPais = findViewById(R.id.tvPais);
        tvTextoAgregarGrupo1 = findViewById(R.id.tvTextoAgregarGrupo1);
        tvTextoAgregarGrupo2 = findViewById(R.id.tvTextoAgregarGrupo2);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);

        tvTitulo.setText("Grupos de WhatsApp");
        etBuscar.setHint("Buscar grupo...");
        pArgentina= "ARGENTINA";
        pBrasil= "BRASIL";
        pChile="CHILE";
        pColombia="COLOMBIA";
        pEspana="ESPAÑA";
        pEUA="EUA";
        pMexico="MÉXICO";
        pPortugal="PORTUGAL";
        pVenezuela="VENEZUELA";
        resultados1="GRUPOS DE ";
        resultados2="NO HAY GRUPOS DE ";
        tvTextoAgregarGrupo1.setText("AGREGA TU GRUPO");
        tvTextoAgregarGrupo2.setText("Si tienes un grupo y quieres darlo a conocer puedes darlo de alta en nuestro directorio. Sólo pulsa el botón de abajo y serás llevado al formulario para añadir tu grupo.");
        tvCrearGrupo.setText("CREAR GRUPO");
        msgReporte1="Reporte de error en la app ";
        msgReporte2="Selecciona tu servicio de correo...";
        msgReporte3="No hay clientes de correo instaladas";
    }

    /**
     * Same fields as cargarEspanol, filled with English texts.
     */
    public void cargarIngles(){
        //Textviews
        tvTitulo = findViewById(R.id.tvTitulo);
        etBuscar = findViewById(R.id.etBuscar);
        tvPais = findViewById(R.id.tvPais);
        tvTextoAgregarGrupo1 = findViewById(R.id.tvTextoAgregarGrupo1);
        tvTextoAgregarGrupo2 = findViewById(R.id.tvTextoAgregarGrupo2);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);

        tvTitulo.setText("WhatsApps Groups");
        etBuscar.setHint("Search group...");
        pArgentina= "ARGENTINA";
        pBrasil= "BRAZIL";
        pChile="CHILE";
        pColombia="COLOMBIA";
        pEspana="SPAIN";
        pEUA="USA";
        pMexico="MEXICO";
        pPortugal="PORTUGAL";
        pVenezuela="VENEZUELA";
        resultados1="GROUPS FROM ";
        resultados2="NO GROUPS FROM ";
        tvTextoAgregarGrupo1.setText("ADD YOUR GROUP");
        tvTextoAgregarGrupo2.setText("If you have a group and want to make it known you can register it in our directory. Just press the button below and you will be taken to the form to add your group.");
        tvCrearGrupo.setText("CREATE GROUP");
        msgReporte1="Report of error in the app ";
        msgReporte2="Select your mail service...";
        msgReporte3="No mail clients installed!";
    }

    /**
     * Same fields as cargarEspanol, filled with Portuguese texts.
     */
    public void cargarPortugues(){
        //Textviews
        tvTitulo = findViewById(R.id.tvTitulo);
        etBuscar = findViewById(R.id.etBuscar);
        tvPais = findViewById(R.id.tvPais);
        tvTextoAgregarGrupo1 = findViewById(R.id.tvTextoAgregarGrupo1);
        tvTextoAgregarGrupo2 = findViewById(R.id.tvTextoAgregarGrupo2);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);

        tvTitulo.setText("Grupos de WhatsApp");
        etBuscar.setHint("Pesquisar grupo...");
        pArgentina= "ARGENTINA";
        pBrasil= "BRASIL";
        pChile="CHILE";
        pColombia="COLÔMBIA";
        pEspana="ESPANHA";
        pEUA="EUA";
        pMexico="MÉXICO";
        pPortugal="PORTUGAL";
        pVenezuela="VENEZUELA";
        resultados1="GRUPOS DE ";
        resultados2="NÃO HÁ GRUPOS DE ";
        tvTextoAgregarGrupo1.setText("ADICIONE SEU GRUPO");
        tvTextoAgregarGrupo2.setText("Se você tem um grupo e quer dar a conhecer, você pode registrá-lo em nosso diretório. Basta pressionar o botão abaixo e você será levado ao formulário para adicionar seu grupo.");
        tvCrearGrupo.setText("CRIAR GRUPO");
        msgReporte1="Relatório de erro no aplicativo ";
        msgReporte2="Selecione seu serviço de correio...";
        msgReporte3="Não há clientes de e-mail instalados";
    }

    //MENU ===================================================================
    public void menu(View v){
        // Builds a popup anchored to v each time it is called, re-reading the premium flag so the
        // purchase entry is hidden right after buying.
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        String premium = datos.getString("premium", "");
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        // The menu resource follows the stored language; if idiomaG matches none of the three
        // codes, nothing is inflated.
        if (idiomaG.equals("ESPANOL")){
            inflater.inflate(R.menu.menu_es, popup.getMenu());
        }else if (idiomaG.equals("INGLES")){
            inflater.inflate(R.menu.menu_en, popup.getMenu());
        }else if (idiomaG.equals("PORTUGUES")){
            inflater.inflate(R.menu.menu_pt, popup.getMenu());
        }
        // The premium item is looked up in the inflated menu, so each menu resource must define
        // R.id.premium.
        opc0 = popup.getMenu().findItem(R.id.premium);
        if(premium.equals("SI")){
            opc0.setVisible(false);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // True marks the click as handled; the default case returns false for unknown
                // items.
                boolean resultado = true;
                SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = datos.edit();
                switch (item.getItemId()) {
                    case R.id.premium:
                        // The payload is empty; verifyDeveloperPayload does not compare it.
                        String payload = "";
                        try{
                            // The purchase screen returns through onActivityResult and
                            // handleActivityResult, which then calls mPurchaseFinishedListener.
                            // Only one helper operation can run at a time, which is why the
                            // in-progress exception is caught.
                            mHelper.launchPurchaseFlow(VistaPaisActivity.this,SKU_PREMIUM, RC_REQUEST, mPurchaseFinishedListener, payload);
                        }catch(IabHelper.IabAsyncInProgressException e){
                            complain("Error launching purchase flow. Another async operation in progress.");
                        }
                        break;
                    case R.id.gplay:
                        // Opens this app's own store page, built from the package name.
                        url = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                        intent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(intent);
                        break;
                    case R.id.prob:
                        Intent mail = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type limits the chooser to mail apps. If none can
                        // handle the intent, the catch shows the localized "no mail clients"
                        // toast.
                        mail.setType("message/rfc822");
                        mail.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{getResources().getString(R.string.emailQuejas)});
                        mail.putExtra(Intent.EXTRA_SUBJECT, msgReporte1 +
                                getResources().getString(R.string.app_name));
                        mail.putExtra(Intent.EXTRA_TEXT, "");
                        try {
                            startActivity(Intent.createChooser(mail, msgReporte2));
                        } catch (ActivityNotFoundException noemail) {
                            Toast.makeText(VistaPaisActivity.this, msgReporte3, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.masapps:
                        // Opens the developer's store listing.
                        url = Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789");
                        intent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(intent);
                        break;
                    case R.id.compartir:
                        Intent sendText = new Intent();
                        sendText.setAction(Intent.ACTION_SEND);
                        sendText.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+": https://goo.gl/wTJ4TV");
                        sendText.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        sendText.setType("text/plain");
                        // Shares a plain-text message built from the app name and a link through
                        // the system chooser.
                        sendText.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(sendText,getResources().getString(R.string.app_name)));
                        break;
                    case R.id.idioma:
                        // Clearing the code makes verificarIdioma treat the language as unset. The
                        // language screen is then started in a new cleared task, so no screen with
                        // old texts remains behind it.
                        editor.putString("idioma", "");
                        editor.commit();
                        Intent idiomaIntent = new Intent(VistaPaisActivity.this,IdiomaActivity.class);
                        idiomaIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        finish();
                        startActivity(idiomaIntent);
                        break;
                    default:
                        resultado = false;
                        break;

                }
                return resultado;
            }
        });
        //mostrar popup
        popup.show();
    }
    //FIN MENU ===============================================================

    //MÉTODOS PARA RECYCLER

    public List<Grupos> cargarGrupos(){

        // The progress bar is captured as final so the query callbacks can reach it.
        final ProgressBar progressBar = findViewById(R.id.progressBar);

        // Returned at once and filled later in onComplete, so the caller gets an empty list that
        // grows after the query completes.
        List<Grupos> grupos = new ArrayList<>();

        Log.d("TAG", "Categoria => "+idPais);

        // Reads at most 60 groups whose "pais" equals idPais, newest "fecha" first. Firestore
        // needs a composite index for an equality filter combined with ordering on another field.
        db.collection("grupos")
                .whereEqualTo("pais",idPais)
                .orderBy("fecha", Query.Direction.DESCENDING)
                .limit(60)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        // The bar is switched on here and switched off at the end of onComplete,
                        // which runs for both successful and failed queries.
                        progressBar.setVisibility(View.VISIBLE);

                    }
                })
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            int i = 0;
                            // Each document becomes a Grupos built from nombre, imagen and the
                            // document id, and i counts them to size the grid.
                            for (DocumentSnapshot document : task.getResult()) {
                                i++;
                                Log.d("TAG", document.getId() + " => " + document.getData());

                                grupos.add(new Grupos(document.getString("nombre"),
                                        document.getString("imagen"),document.getId()));

                                // Maps the country key to its localized label; an unknown key
                                // leaves it empty. The label is rewritten on every iteration, but
                                // with the same text each time.
                                String pais="";

                                if (idPais.equals("argentina")){
                                    pais = pArgentina;
                                }
                                if (idPais.equals("brasil")){
                                    pais = pBrasil;
                                }
                                if (idPais.equals("chile")){
                                    pais = pChile;
                                }
                                if (idPais.equals("colombia")){
                                    pais = pColombia;
                                }
                                if (idPais.equals("espana")){
                                    pais = pEspana;
                                }
                                if (idPais.equals("eua")){
                                    pais = pEUA;
                                }
                                if (idPais.equals("mexico")){
                                    pais = pMexico;
                                }
                                if (idPais.equals("portugal")){
                                    pais = pPortugal;
                                }
                                if (idPais.equals("venezuela")){
                                    pais = pVenezuela;
                                }

                                tvPais.setText(resultados1 +pais);

                            }
                            int numFilas=0, nuevaAltura=0, alturaFinal=0;
                            // An empty result keeps the list empty and shows the "no groups"
                            // prefix with the country label instead.
                            if (task.getResult().isEmpty()) {
                                String pais="";

                                if (idPais.equals("argentina")){
                                    pais = pArgentina;
                                }
                                if (idPais.equals("brasil")){
                                    pais = pBrasil;
                                }
                                if (idPais.equals("chile")){
                                    pais = pChile;
                                }
                                if (idPais.equals("colombia")){
                                    pais = pColombia;
                                }
                                if (idPais.equals("espana")){
                                    pais = pEspana;
                                }
                                if (idPais.equals("eua")){
                                    pais = pEUA;
                                }
                                if (idPais.equals("mexico")){
                                    pais = pMexico;
                                }
                                if (idPais.equals("portugal")){
                                    pais = pPortugal;
                                }
                                if (idPais.equals("venezuela")){
                                    pais = pVenezuela;
                                }

                                tvPais.setText(resultados2 +pais);
                            } else {
                                Log.d("TAG", " ITEMS: "+i);
                                // Rounds up to whole rows of three: 7 groups give 7/3 = 2 plus 1
                                // for the remainder, so 3 rows, while 6 groups give exactly 2
                                // rows.
                                if (i % 3 > 0){
                                    numFilas = i/3 + 1;
                                    Log.d("TAG", " NUMFILAS: "+numFilas);
                                }else{
                                    numFilas = i/3;
                                    Log.d("TAG", " NUMFILAS: "+numFilas);
                                }

                                //CAMBIO DE GRID A 3
                                LinearLayoutManager manejadorVertical =
                                        new GridLayoutManager(getApplicationContext(),3);
                                // The grid layout manager is set only when there are results, so
                                // an empty result keeps the view's previous layout.
                                recycler.setLayoutManager(manejadorVertical);
                                // Nested scrolling is turned off and the height set to fit every
                                // row, so the list does not scroll inside itself.
                                recycler.setNestedScrollingEnabled(false);
                                //FIN DE CAMBIO DE GRID A 3

                                nuevaAltura = numFilas * 165;
                                Log.d("TAG", " ALTO: "+nuevaAltura);
                                final float scale = getResources().getDisplayMetrics().density;
                                alturaFinal = (int) (nuevaAltura * scale + 0.5f);

                                ViewGroup.LayoutParams params = recycler.getLayoutParams();
                                params.height = alturaFinal;
                                recycler.setLayoutParams(params);
                                recycler.requestLayout();

                            }
                        } else {
                            // On failure the error is only logged; the list stays empty and the
                            // country label keeps its layout text.
                            Log.d("TAG", "Error getting documents: ", task.getException());
                        }
                        progressBar.setVisibility(View.GONE);

                    }
                });



        // Returns before either query callback has run.
        return grupos;
    }

    //FIN DE MÉTODOS PARA RECYCLER

    @Override
    public void onPause() {
        // The banner exists only for non-premium users, hence the null check before pausing it.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner that onPause paused, again only when it exists.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner, unregisters the purchase receiver only if setup had registered it,
        // and disposes the helper.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        if(mBroadcastReceiver != null){
            unregisterReceiver(mBroadcastReceiver);
        }
        Log.d(TAG, "Helper destruido.");
        if (mHelper != null) {
            try{
                mHelper.disposeWhenFinished();
            }catch (IllegalArgumentException ex){
                ex.printStackTrace();
            }
        }
        // Setting the helper to null makes any billing callback still pending return at its null
        // check.
        mHelper = null;
    }

}
