/*
 * A login screen that checks a phone number and password against a remote service and, on success,
 * stores the session in shared preferences and opens TabBarActivity. A country spinner decides how
 * the typed number is turned into the login sent: "BR" numbers are sent as typed and get a
 * phone-format text watcher, while other countries get their phone code prepended. Both login
 * paths, the form and the stored token, first fetch the session configuration and authenticate
 * only when that fetch reports no error. Successful logins write the "manterConectado", "login",
 * "indexCountry" and "hashAuthentication" preferences that onStart and onLoginSession read back.
 */
package com.renvavex.bikerio.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.activities.dialog_esqueceu_senha.DialogEsqueceuSenha;
import com.renvavex.bikerio.activities.dialog_esqueceu_senha.DialogLoginMultiplasTentativas;
import com.renvavex.bikerio.basicas.Session;
import com.renvavex.bikerio.basicas.Usuario;
import com.renvavex.bikerio.basicas.respostaserver.RespostaServer;
import com.renvavex.bikerio.util.ConstantesApp;
import com.renvavex.bikerio.wsMetodosSambaRJ.AutenticarUsuarioHttp;
import com.renvavex.bikerio.wsMetodosSambaRJ.AutenticarUsuarioWithTokenHttp;
import com.renvavex.bikerio.wsMetodosSambaRJ.RecConfiguracoesSessionHttp;

import java.util.ArrayList;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

public class LoginActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener {
    private Spinner spinnerCountries;

    private String login;
    private String senha;
    private String codPais;
    private boolean manterConectado;
    /**
     * Spinner entries: index 0 is the "COD" placeholder and the rest are the country keys in
     * sorted order, each with its phone code appended.
     */
    private        ArrayList	<String> countryList		= new ArrayList<String>();
    private static final String stringCodCountry    = "COD";

    private int loginCount = 0;
    public static final String PREFS_NAME = "PedalaDFPrefs";

    private EditText editTextCelular;
    Util.PhoneWatcher mask;
    /**
     * Tracks whether mask is currently attached to editTextCelular, so it is removed only after it
     * was added.
     */
    private Boolean ediTextHasMask	= false;

    /**
     * When false, the next spinner selection keeps the number already in editTextCelular instead
     * of clearing it; onItemSelected sets it back to true.
     */
    private Boolean cleanCellPhone	= true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        spinnerCountries = (Spinner) findViewById(R.id.spinnerPaises);

        // Only the login and password fields are read back here; the saved spinner index is not
        // applied in this method.
        if(savedInstanceState!=null){
            ((TextView) findViewById(R.id.etLogin)).setText(savedInstanceState.getString("login"));
            ((TextView) findViewById(R.id.etSenha)).setText(savedInstanceState.getString("senha"));
        }

        editTextCelular = (EditText)findViewById(R.id.etLogin);

        // A TreeSet gives the countries in sorted key order, so spinner positions stay stable for
        // a given country table; the saved "indexCountry" position depends on this.
        SortedSet<String> keys = new TreeSet<String>(ConstantesApp.getAllCountries().keySet());
        int i = 0;
        countryList.add(stringCodCountry);
        for (String key : keys) {
            String phoneCode = ConstantesApp.getPhoneCode(key);
            countryList.add(key + " (+" + phoneCode + ")");
            i++;
            // The adapter wraps countryList itself and is installed once, when the counter reaches
            // one less than the number of countries.
            if (i == (ConstantesApp.getAllCountries().size() - 1)) {
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item,countryList);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerCountries.setAdapter(arrayAdapter);
                spinnerCountries.setSelection(29);
            }
        }
        mask = new Util.PhoneWatcher();
        spinnerCountries.setOnItemSelectedListener(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String userName = ((TextView)this.findViewById(R.id.etLogin)).getText().toString();
        outState.putString("login", userName);
        String indexCodCountry = String.valueOf(spinnerCountries.getSelectedItemPosition());
        outState.putString("indexCountry", indexCodCountry);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Session.tracker.setStartSession(true);
        // Only a warning is shown, and the rest of onStart still runs; each action handler checks
        // the connection again.
        if(!hasInternetConnection())Toast.makeText(this,getResources().getString(R.string.login_desconectado),Toast.LENGTH_LONG).show();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean manterConectado = prefs.getBoolean("manterConectado", false);
        // Restores the last successful form login only if the user ticked the keep-connected box;
        // an empty saved index selects the "COD" placeholder.
        if( manterConectado ){
            String login= prefs.getString("login", "");
            String indexCountryList =  prefs.getString("indexCountry", "");
            if(indexCountryList.equals("")){
                spinnerCountries.setSelection(0);
            }else{
                spinnerCountries.setSelection( Integer.parseInt(indexCountryList) );
            }
            ((TextView)findViewById(R.id.etLogin)).setText(login);
            ((CheckBox)findViewById(R.id.cb)).setChecked(true);

            // setSelection above will fire onItemSelected, which would blank the restored number;
            // clearing the flag makes that one callback keep it.
            if(!login.equals("")){
                cleanCellPhone= false;
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Session.tracker.trackView("Login");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Session.tracker.setStartSession(false);

    }
    public void onEntrarClicked(View v){
        if(!hasInternetConnection())Toast.makeText(this,getResources().getString(R.string.login_erro_conexao),Toast.LENGTH_SHORT).show();
        else{
            Session.tracker.trackEvent("Login", "Click_Entrar","Tentando Autenticar",1L);
            // The full entry text is needed first to detect the "COD" placeholder; only then is it
            // cut to the two-letter key.
            codPais		= spinnerCountries.getSelectedItem().toString();

            if(codPais.equals(stringCodCountry)){
                Toast.makeText(this,getResources().getString(R.string.erro_selecione_cod_do_pais),Toast.LENGTH_SHORT).show();
            }else{
                // Entries are built as key + " (+" + code + ")", so the first two characters are
                // the key, such as "BR".
                codPais 	= spinnerCountries.getSelectedItem().toString().substring(0,2);

                String codNumber	= ConstantesApp.getPhoneCode(codPais);
                if(codPais.equals("BR")){

                    login = ((TextView)findViewById(R.id.etLogin)).getText().toString().trim();


                }else{

                    // For example, a phone code of "351" and a typed "912345678" give login
                    // "351912345678"; a successful login strips the code back off before saving.
                    login = codNumber + ((TextView)findViewById(R.id.etLogin)).getText().toString().trim();

                }

                senha = ((TextView)findViewById(R.id.etSenha)).getText().toString().trim();

                manterConectado = ((CheckBox)findViewById(R.id.cb)).isChecked();

                // Util.onlyNumbers(login) must be at least 5 characters long and the password must
                // not be empty, otherwise no request is sent and a fill-all-fields message is
                // shown.
                if(Util.onlyNumbers(login).length()>=5 && senha.length()>0){
                    new OperacaoLogin().execute();
                }
                else Toast.makeText(this, getResources().getString(R.string.erro_preencha_todos_os_campos), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onCadastroClicked(View v){
        if(!hasInternetConnection())Toast.makeText(this,getResources().getString(R.string.login_desconectado),Toast.LENGTH_SHORT).show();
        else{
            Session.tracker.trackEvent("Login", "Click_Cadastro","Clicou em Cadastre-se",1L);
            startActivity(new Intent(this, CadastroActivity.class));
        }
    }

    public void onEsqueceuSenhaClick(View v){
        if(!hasInternetConnection())Toast.makeText(this,getResources().getString(R.string.login_desconectado),Toast.LENGTH_SHORT).show();
        else{
            Session.tracker.trackEvent("Login", "Click_EsqueceuSenha","Clicou em Esqueceu Senha",1L);
            DialogEsqueceuSenha.mostrarDialogDialogEsqueceuSenha(this, "Recuperar Senha", "Esqueceu a senha ?");
        }
    }


    public void onLoginSession(View v){
        if(!hasInternetConnection())Toast.makeText(this,getResources().getString(R.string.login_desconectado),Toast.LENGTH_SHORT).show();
        else{
            // Uses the token saved by the last successful login; with none stored, an empty string
            // is sent.
            new OperacaoLoginWithToken().execute(getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("hashAuthentication", ""));
        }
    }

    /**
     * Returns true when Wi-Fi or mobile data is both available and connected; other network types
     * are not checked.
     */
    private boolean hasInternetConnection(){
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without a given network type report null for it
        return (wifi != null && wifi.isAvailable() && wifi.isConnected()) || (mobile != null && mobile.isAvailable() && mobile.isConnected());
    }

    private class RecuperarConfiguracoesSession extends AsyncTask<Void, Void, Void>{

        RespostaServer rs = null;

        protected void onPreExecute(){
        }

        @Override
        protected Void doInBackground(Void... v) {

            RecConfiguracoesSessionHttp recConfig	= new RecConfiguracoesSessionHttp();
            rs = recConfig.getRetorno();

            return null;
        }

        protected void onPostExecute(Void result){

        }
    }
    /**
     * Runs the form login: shows a progress dialog, fetches the session configuration, then
     * authenticates with the fields captured in onEntrarClicked, and on the UI thread either
     * counts a failure or stores the session and opens TabBarActivity.
     */
    private class OperacaoLogin extends AsyncTask<Void, Void, Usuario> implements DialogInterface.OnCancelListener{

        /**
         * With 2, failures one and two show a toast and the third opens the recover-password
         * dialog, which matches its "3 tentativas" text.
         */
        private final int NUMERO_TENTATIVAS_LOGIN	= 2;
        private RespostaServer rs = null;

        private Usuario u	= null;
        private Dialog dialog;

        protected void onPreExecute(){
            dialog = ProgressDialog.show(LoginActivity.this, null, getResources().getString(R.string.msg_aguarde));
        }

        @Override
        protected Usuario doInBackground(Void... v) {

            RecConfiguracoesSessionHttp recConfig	= new RecConfiguracoesSessionHttp();
            rs = recConfig.getRetorno();

            // Any device language other than English or Spanish is sent as "PT"; for example "fr"
            // becomes "FR" and is replaced by "PT".
            String lenguage =	Locale.getDefault().getLanguage().toUpperCase();
            if(!lenguage.equals("EN") && !lenguage.equals("ES") ){ lenguage= "PT";}
            // If the configuration fetch reports an error, no authentication call is made; a
            // Usuario carrying erro "true" and the server-not-responding text is built instead, so
            // onPostExecute takes its failure path.
            if(rs.getErro().trim().equalsIgnoreCase("false")){
                AutenticarUsuarioHttp au		= new AutenticarUsuarioHttp(Util.onlyNumbers(login),senha,lenguage, codPais);
                u = (Usuario)au.getRetorno();
            }else{
                Usuario usuarioRetorno = new Usuario();
                usuarioRetorno.setErro("true");
                usuarioRetorno.setMsg(getResources().getText(R.string.server_nao_responde).toString());
                u = usuarioRetorno;

            }
            return u;
        }

        protected void onPostExecute(Usuario usuario){
            dialog.dismiss();

            // A login counts as failed when erro is anything but exactly "false", or when the
            // server returns GId "0".
            if(!"false".equals(usuario.getErro())  || "0".equals(usuario.getGId())){

                // loginCount is a field of the activity, so it keeps counting across separate
                // OperacaoLogin tasks until the dialog resets it to 0.
                if(loginCount<NUMERO_TENTATIVAS_LOGIN){
                    loginCount++;
                    Session.tracker.trackEvent("Login", "Click_Entrar","Falha ao tentar Autenticar",1L);
                    Toast.makeText(LoginActivity.this, usuario.getMsg(), Toast.LENGTH_SHORT).show();
                }else{
                    loginCount = 0;
                    Session.tracker.trackEvent("Login", "Click_EsqueceuSenha","Clicou em Esqueceu Senha",1L);
                    DialogLoginMultiplasTentativas.mostrarDialogMuitasTentativas(
                            LoginActivity.this,
                            "Recuperar Senha",
                            "Você fez 3 tentativas. Deseja recuperar a senha ?");
                }
            }else{
                SharedPreferences settings	= getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = settings.edit();
                edit.putBoolean("manterConectado", manterConectado);
                if(codPais.equals("BR")){
                    edit.putString("login", login);
                }else{
                    // Removes the phone-code prefix added in onEntrarClicked, so the field shows
                    // the number as the user typed it when onStart restores it.
                    edit.putString("login", login.substring(ConstantesApp.getPhoneCode(codPais).length()));
                }

                // Stored as a string, because onStart reads it with getString and parseInt.
                edit.putString("indexCountry", String.valueOf(spinnerCountries.getSelectedItemPosition()));

                // Saves Session.hashvalue as it is when this runs; onLoginSession later sends it
                // to AutenticarUsuarioWithTokenHttp.
                edit.putString("hashAuthentication", Session.hashvalue);
                edit.commit();


                // The password is kept on the Usuario object that becomes Session.usuario.
                usuario.senha = senha;

                Intent it = new Intent(LoginActivity.this,TabBarActivity.class);
                // Session.usuario is set before startActivity so TabBarActivity finds the
                // logged-in user.
                Session.usuario = usuario;
                Session.tracker.trackEvent("Login", "Click_Entrar","Autenticado com Sucesso",1L);
                LoginActivity.this.startActivity(it);
            }

        }

        public void onCancel(DialogInterface dialog) {
            cancel(true);

        }
    }
    /**
     * Logs in with the stored token instead of the form, using the same configuration check as
     * OperacaoLogin; on failure it only dismisses the dialog, without a message or failure count.
     */
    private class OperacaoLoginWithToken extends AsyncTask<String, Void, Usuario> implements DialogInterface.OnCancelListener{

        private RespostaServer rs = null;

        private Usuario u	= null;
        private Dialog dialog;

        protected void onPreExecute(){
            dialog = ProgressDialog.show(LoginActivity.this, null, getResources().getString(R.string.msg_aguarde));
        }

        @Override
        protected Usuario doInBackground(String... valor) {

            RecConfiguracoesSessionHttp recConfig	= new RecConfiguracoesSessionHttp();
            rs = recConfig.getRetorno();

            if(rs.getErro().trim().equalsIgnoreCase("false")){
                AutenticarUsuarioWithTokenHttp au		= new AutenticarUsuarioWithTokenHttp(valor[0]);
                u = (Usuario)au.getRetorno();
            }else{
                Usuario usuarioRetorno = new Usuario();
                usuarioRetorno.setErro("true");
                usuarioRetorno.setMsg(getResources().getText(R.string.server_nao_responde).toString());
                u = usuarioRetorno;
            }
            return u;
        }

        protected void onPostExecute(Usuario usuario){
            dialog.dismiss();

            SharedPreferences settings	= getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            // Uses the same success test as OperacaoLogin: erro exactly "false" and a GId other
            // than "0".
            if("false".equals(usuario.getErro())  && !"0".equals(usuario.getGId())){

                // The form's values exist only once "Entrar" has been pressed; otherwise the saved
                // login stays as it is.
                if(login != null){
                edit.putBoolean("manterConectado", manterConectado);
                if(codPais.equals("BR")){
                    edit.putString("login", login);
                }else{
                    edit.putString("login", login.substring(ConstantesApp.getPhoneCode(codPais).length()));
                }

                edit.putString("indexCountry", String.valueOf(spinnerCountries.getSelectedItemPosition()));
                }

                // Token and commit run on every successful token login, even when the form block
                // above was skipped.
                edit.putString("hashAuthentication", Session.hashvalue);
                edit.commit();


                usuario.senha = senha;

                Intent it = new Intent(LoginActivity.this,TabBarActivity.class);
                Session.usuario = usuario;
                Session.tracker.trackEvent("Login", "Click_Entrar","Autenticado com Sucesso",1L);
                LoginActivity.this.startActivity(it);
            }

        }

        public void onCancel(DialogInterface dialog) {
            cancel(true);

        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String country	= spinnerCountries.getSelectedItem().toString().substring(0,2);
        // The first selection after a restored login keeps the number and re-arms the flag; every
        // later change of country clears the field.
        if(this.cleanCellPhone){
            editTextCelular.setText("");
        }else{
            this.cleanCellPhone = true;
        }
        // The phone-format watcher is used only for "BR"; switching to another country removes it
        // if it was attached.
        if(country.equalsIgnoreCase("BR") ){
            editTextCelular.addTextChangedListener(mask);
            ediTextHasMask = true;
        }else{
            if(ediTextHasMask){
                editTextCelular.removeTextChangedListener(mask);
                ediTextHasMask = false;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {


    }

}
