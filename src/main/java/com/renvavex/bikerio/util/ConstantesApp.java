/*
 * Builds the query strings the app sends to a web-service gateway, and holds the static values and
 * shared session map those queries draw on. Each builder collects name/value pairs in a fixed
 * order. The first four are appId, sessionId and wsMethod (read from HashMapConfigSession) and the
 * project token; its own fields follow. getQuery form-encodes and joins the pairs, and
 * getCheckSumStringUrl appends a bcrypt hash of that exact text. Because the session id and method
 * name are read from the shared map when the builder is called, the map must be filled before any
 * builder runs. A static block also fills a region-to-dialling-code table served by getPhoneCode
 * and getAllCountries.
 */
package com.renvavex.bikerio.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.renvavex.bikerio.basicas.Session;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.mindrot.jbcrypt.BCrypt;

/*
 * CONTEM VARIAVEIS ESTATICAS QUE PODEM SER UTILIZADA DENTRO DA APLICACAO.
 */
public abstract class ConstantesApp {

	// CODIGO DO APP
	public static final String APP_ID = "<APP_ID>"; // p/ Rio de Janeiro

	// CODIGO DE IDENTIFICACAO DO APARELHO
	public static final String CODIGO_APARELHO = "80";

	// TOKEN QUE MANDAMOS PARA PROJETO NO .NET
	public static final String PWD_PROJETO = "<PWD_PROJETO>"; // p/ Rio de Janeiro
	/**
	 * Computed once, when the class is initialized, by asking the package manager through
	 * Session.getMyContext(). The first use of any member of this class therefore triggers that
	 * lookup. If the package info can't be read, the value stays null for the rest of the process.
	 */
	public static String VERSAO_APLICATIVO = getApplicationVersionNumber();
	
	/**
	 * Shared, mutable store that every builder reads. The key "sessioId" gives the sessionId pair,
	 * and one of the keys "ws1" to "ws20" gives the wsMethod pair. HashMap.get returns null for an
	 * absent key, and that null is passed on as the pair's value, so the map has to be filled
	 * before the builders are called.
	 */
	public static HashMap<String, String> HashMapConfigSession = new HashMap<String, String>();

	public static boolean isReadConfigSession = false;
	
	// CLASSE QUE SERA COLOCADA NOS LINKS DE CADASTRO PARA PEGAR O CODIGO DE
	// REFERENCIA E ENVIAR COMO NOME DE USUARIO PARA REFERENCIA DENTRO DO
	// APLICATIVO
	private static final String CADASTRO = "#cadastro=";

	// CODIGO QUE IDENTIFICA O SERVICO QUE UTILIZA DENTRO DO ORG
	public static final String CODIGO_SERVICO = "1";

	public static String getCadastro() {
		return CADASTRO;
	}

	// URL DO GATEWAY DE WEBSERVICES
	private static String URL_WS_GATEWAY = "https://wsgateway.example/%s";

	/*
	 * MÉTODOS QUE REALIZAM AS CHAMADAS DO WEBSERVICE PARA NOSSOS CLIENTES
	 * PRIMEIRO QUE MANDAMOS JÁ CONCATENADO ENDEREÇO WEBSERVICE COM SEGUNDO
	 * WEBSERVICE PASSANDO A SENHA E OS PARAMETROS NECESSÁRIOS
	 */

	public static String getUrlRecuperaUsuario() {
		return String.format("", "");
	}

	public static String getUrlExcluirMsgUsuario() {
		return String.format("", "");
	}

	public static String getUrlRecuperaMsgUsuario() {
		return String.format("", "");
	}

	public static String getUrlCadastrarUsuario() {
		return String.format("", "");
	}

	public static String getUrlGatewayPermissoes() {
		// Fills the single %s at the end of URL_WS_GATEWAY with the page name, so the result is
		// the gateway base followed by startSession.aspx. The template is only formatted here and
		// never changed.
		return String.format(URL_WS_GATEWAY, "startSession.aspx");
	}

	public static String getUrlRequests() {
		// Same formatting as above, with getRequestTeste.aspx as the page. Each call builds a new
		// string.
		return String.format(URL_WS_GATEWAY, "getRequestTeste.aspx");
	}
	
	// ACRESCENTA AO QUERY STRING UM CHECKSUM BCRYPT DELE MESMO
	public static String getCheckSumStringUrl(String url) {
        // gensalt(4) makes a fresh random salt at cost 4 (2^4 key-expansion rounds) on every call,
        // so hashing the same query twice gives two different checksums. The hash covers the query
        // exactly as getQuery encoded it, so reordering pairs or changing their encoding changes
        // what is hashed.
        String hashed = BCrypt.hashpw(url, BCrypt.gensalt(4));
        Log.d("<<CHECKSUM>>", hashed);
        
        // Every caller in this class passes getQuery output, which has no leading '?' and no
        // trailing '&'. Prefixing '&' therefore makes checksum the last parameter: "appId=x"
        // becomes "appId=x&checksum=" followed by the hash.
        return url+"&checksum="+hashed;
	}
	
	/**
	 * Joins the pairs in list order as name=value with '&' between them, form-encoding both sides
	 * as UTF-8 so separators inside a value can't split the query. For example, the pairs
	 * (celular, "21 9") and (senha, "a&b") give "celular=21+9&senha=a%26b". An empty list yields
	 * the empty string.
	 */
	private static String getQuery(List<NameValuePair> params) {
	    StringBuilder result = new StringBuilder();
	    // first suppresses the separator only before the first pair, so the result never starts or
	    // ends with '&'.
	    boolean first = true;

	    for (NameValuePair pair : params) {
	        if (first) {
	            first = false;
	        } else {
                result.append("&");
            }

	        // A failure is printed and skipped instead of thrown. Text appended before the throw
	        // stays in the result, and the next pair still gets its '&'. For example, a throw
	        // while encoding a value leaves "name=" with nothing after it.
	        try {
	        	result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}	        
	    }

	    return result.toString();
	}

	/**
	 * Builds the query used to start a session, and it differs from the builders below in three
	 * ways. It sends the project token under the name "token" instead of "senhaWs". It carries no
	 * sessionId or wsMethod pair. It returns plain getQuery output with no checksum appended.
	 */
	public static String getParametrosSessionHttp(){
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("imei", "000000000000000"));
		parametrs.add(new BasicNameValuePair("token", PWD_PROJETO));
		
		return getQuery(parametrs);
		
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlAutenticarUsuario(String cel, String senha, String linguagem, String countryId) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Login query using method key "ws1". It sends no globalId and never touches
		// Session.usuario. The pairs are hashed in the order added, so reordering these lines
		// changes both the query and its checksum.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		// Every builder reads the key spelled "sessioId". Whatever stores the session id must use
		// that same spelling, or every builder sends a null sessionId.
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws1")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("celular", cel));
		parametrs.add(new BasicNameValuePair("senha", senha));
		parametrs.add(new BasicNameValuePair("aparelho", CODIGO_APARELHO));
		parametrs.add(new BasicNameValuePair("linguagem", linguagem));
		parametrs.add(new BasicNameValuePair("countryId", countryId));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlAutenticarUsuarioToken(String token) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Token login using method key "ws13". The caller's token replaces the phone and password
		// pairs, and the device code is still sent as "aparelho". No globalId is sent, so this
		// builder works without Session.usuario.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws13")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("token", token));
		parametrs.add(new BasicNameValuePair("aparelho", CODIGO_APARELHO));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlExcluirMensagemUsuario(String codMensagem, String gId) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Message deletion using method key "ws14". globalId comes from the gId argument rather
		// than Session.usuario, so the caller decides whose id is sent. globalId is added before
		// codMensagem, the reverse of the parameter order, and that order is part of what gets
		// hashed.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws14")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", gId));
		parametrs.add(new BasicNameValuePair("codMensagem", codMensagem));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRetirarBicicleta(String npasse, String nestacao, String nposicao, String tarifa) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Bike withdrawal using method key "ws2". Session.usuario.getGId() is read when the method
		// is called, so Session.usuario must be non-null here or the call throws
		// NullPointerException. The closing codSistemaCelular pair carries CODIGO_SERVICO.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws2")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));
		parametrs.add(new BasicNameValuePair("npasse", npasse));
		parametrs.add(new BasicNameValuePair("nestacao", nestacao));
		parametrs.add(new BasicNameValuePair("nposicao", nposicao));
		parametrs.add(new BasicNameValuePair("tarifa", tarifa));
		parametrs.add(new BasicNameValuePair("codSistemaCelular", CODIGO_SERVICO));
		
		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlAtualizarCadastro(String nome, String email, String celular, String senhaatual,
			String senhanova, String sexo, String uf) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Profile update using method key "ws16". globalId is taken from Session.usuario, which
		// must be set. The current and new passwords are sent as ordinary pairs alongside name,
		// email, phone, sex and uf, in the order listed, which fixes the hashed text.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws16")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));
		parametrs.add(new BasicNameValuePair("nome", nome));
		parametrs.add(new BasicNameValuePair("email", email));
		parametrs.add(new BasicNameValuePair("celular", celular));
		parametrs.add(new BasicNameValuePair("senhaatual", senhaatual));
		parametrs.add(new BasicNameValuePair("senhanova", senhanova));
		parametrs.add(new BasicNameValuePair("sexo", sexo));
		parametrs.add(new BasicNameValuePair("uf", uf));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlVerificaPasse(String npasse) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Pass check using method key "ws4". npasse comes before globalId here, the opposite of
		// getUrlDetalheJornada. Keep each builder's own order, since the checksum is computed over
		// the exact sequence.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws4")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("npasse", npasse));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRecuperaPasseUsuario() {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Pass lookup using method key "ws5". It sends only the four common pairs plus globalId
		// from Session.usuario, so it needs no caller input but still requires a set user.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws5")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRecuperaEstacao(String nestacao) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Station lookup using method key "ws6". The station number follows globalId, which is
		// read from Session.usuario when the method is called.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws6")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));
		parametrs.add(new BasicNameValuePair("nestacao", nestacao));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRecuperaTarifaExcedente() {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Excess-fare lookup using method key "ws7". It carries only the four common pairs, so it
		// depends on nothing but HashMapConfigSession and the constants, not on Session.usuario.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws7")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRecuperaSenha(String email) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Password recovery using method key "ws8". The caller's email is the only extra pair.
		// Session.usuario is never read, so this builder works with no user set.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws8")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("email", email));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRecuperaStatusEstacao(String nestacao) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Station status using method key "ws9". It has the same pair layout as
		// getUrlRecuperaEstacao (globalId then nestacao); only the method key differs.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws9")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));
		parametrs.add(new BasicNameValuePair("nestacao", nestacao));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRecuperaPosicaoDisponivel(String nestacao) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Free-position lookup using method key "ws10". It has the same layout as the two station
		// builders above, so it also requires Session.usuario to be set.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws10")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));
		parametrs.add(new BasicNameValuePair("nestacao", nestacao));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlComprarPasse(String gId, String nomeImpresso, String numCartao, String dtValidade,
			String codSeguranca, String codBandeira, String codTipo, String senha) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Pass purchase using method key "ws11". globalId is the gId argument, not
		// Session.usuario. The card fields are sent under names ending in "1" (nomeImpresso1,
		// numCartao1 and so on), while the password pair keeps the plain name "senha".
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws11")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", gId));
		parametrs.add(new BasicNameValuePair("nomeImpresso1", nomeImpresso));
		parametrs.add(new BasicNameValuePair("numCartao1", numCartao));
		parametrs.add(new BasicNameValuePair("dtValidade1", dtValidade));
		parametrs.add(new BasicNameValuePair("codSeguranca1", codSeguranca));
		parametrs.add(new BasicNameValuePair("codBandeira1", codBandeira));
		parametrs.add(new BasicNameValuePair("codTipo1", codTipo));
		parametrs.add(new BasicNameValuePair("senha", senha));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlDetalheJornada(String npasse) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Journey detail using method key "ws12". Here globalId precedes npasse, unlike
		// getUrlVerificaPasse, which matters because the pairs are hashed in order.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws12")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));
		parametrs.add(new BasicNameValuePair("npasse", npasse));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRecuperaPontosEventos(String nestacao) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Events/points lookup using method key "ws15". Its layout matches the station builders:
		// globalId from Session.usuario, then nestacao.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws15")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));
		parametrs.add(new BasicNameValuePair("nestacao", nestacao));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRecuperaPlanos(String linguagem) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Plans lookup using method key "ws17". It sends the caller's language after globalId, so
		// it requires Session.usuario to be set.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws17")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("globalId", Session.usuario.getGId()));
		parametrs.add(new BasicNameValuePair("linguagem", linguagem));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlRecuperaBandeiras(String codBandeira) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Card-brand lookup using method key "ws19". It needs no user: the only extra pair is the
		// codBandeira argument.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws19")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("codBandeira", codBandeira));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlCadastrarUsuarioDtNascimento(String nome, String email, String celular, String senha,
			String sexo, String uf, String linguagem, String codUsuarioAvulso, String codOrigem, String cpf,
			String dataNascimento, String countryId) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Sign-up using method key "ws20". It sends no globalId, and its twelve caller-supplied
		// fields are added in parameter order after the four common pairs. Each field is
		// form-encoded by getQuery before hashing.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws20")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("nome", nome));
		parametrs.add(new BasicNameValuePair("email", email));
		parametrs.add(new BasicNameValuePair("celular", celular));
		parametrs.add(new BasicNameValuePair("senha", senha));
		parametrs.add(new BasicNameValuePair("sexo", sexo));
		parametrs.add(new BasicNameValuePair("uf", uf));
		parametrs.add(new BasicNameValuePair("linguagem", linguagem));
		parametrs.add(new BasicNameValuePair("codUsuarioAvulso", codUsuarioAvulso));
		parametrs.add(new BasicNameValuePair("codOrigem", codOrigem));
		parametrs.add(new BasicNameValuePair("cpf", cpf));
		parametrs.add(new BasicNameValuePair("dataNascimento", dataNascimento));
		parametrs.add(new BasicNameValuePair("countryId", countryId));

		return getCheckSumStringUrl(getQuery(parametrs));
	}

	// URL DO WEBSERVICE QUE SERA CONSUMIDO PELA APLICACAO ODIGO -OK
	public static String getUrlConfirmarCadastro(String tokenSession, String pinSMSCode) {
		// pega todas as informacoes necessarias nas configuracoes globais
		List<NameValuePair> parametrs = new ArrayList<NameValuePair>();
		// Sign-up confirmation using method key "ws18". pinCodeSMS is added before tokenSession,
		// which is the reverse of the method's parameter order. That order is the one the checksum
		// covers.
		parametrs.add(new BasicNameValuePair("appId", APP_ID));
		parametrs.add(new BasicNameValuePair("sessionId", HashMapConfigSession.get("sessioId")));
		parametrs.add(new BasicNameValuePair("wsMethod", HashMapConfigSession.get("ws18")));
		parametrs.add(new BasicNameValuePair("senhaWs", PWD_PROJETO));
		parametrs.add(new BasicNameValuePair("pinCodeSMS", pinSMSCode));
		parametrs.add(new BasicNameValuePair("tokenSession", tokenSession));

		return getCheckSumStringUrl(getQuery(parametrs));
	}
	
	// VERSAO DO APLICATIVO
	private static String getApplicationVersionNumber() {
		// Returns versionName for this app's own package, asking for no extra package data (flags
		// 0). It returns null when there is no package manager or the package can't be found. The
		// exception is swallowed, so a failed lookup leaves null instead of stopping class
		// initialization.
		String version = null;

		PackageManager pm = Session.getMyContext().getPackageManager();
		if ( pm != null ) {
			try {
				PackageInfo pInfo = pm.getPackageInfo(Session.getMyContext().getPackageName(),
						0);
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException nnfe) {
			}
		}
		return version;
	}

	/**
	 * Maps an upper-case region key to its dialling code, stored as a digit string without '+'.
	 * Most keys have two letters; "DO2" and "PR2" hold the second code of a region that has two.
	 * Several keys share one code (CA and US both map to "1", KZ and RU both to "7"), so the table
	 * can't be inverted to find a single region from a code.
	 */
	private static Map<String, String> country2phone = new HashMap<String, String>();
	static {
		// Regions that share their country's key come first, so that the country's own code wins.
		country2phone.put("AZ", "37497"); // Azerbaijan - Nagorno-Karabakh
		country2phone.put("MD", "373533"); // Moldova - Transnistria
		country2phone.put("AL", "355"); // Albania
		country2phone.put("DZ", "213"); // Algeria
		country2phone.put("AD", "376"); // Andorra
		country2phone.put("AO", "244"); // Angola
		country2phone.put("AG", "1268"); // Antigua and Barbuda
		country2phone.put("AR", "54"); // Argentina
		country2phone.put("AM", "374"); // Armenia
		country2phone.put("AU", "61"); // Australia
		country2phone.put("AT", "43"); // Austria
		// Overwrites the "37497" stored for this key above, so getPhoneCode("az") returns "994".
		country2phone.put("AZ", "994"); // Azerbaijan
		country2phone.put("BS", "1242"); // Bahamas
		country2phone.put("BH", "973"); // Bahrain
		country2phone.put("BD", "880"); // Bangladesh
		country2phone.put("BB", "1246"); // Barbados
		country2phone.put("BY", "375"); // Belarus
		country2phone.put("BE", "32"); // Belgium
		country2phone.put("BZ", "501"); // Belize
		country2phone.put("BJ", "229"); // Benin
		country2phone.put("BT", "975"); // Bhutan
		country2phone.put("BO", "591"); // Bolivia
		country2phone.put("BA", "387"); // Bosnia-Herzegovina
		country2phone.put("BW", "267"); // Botswana
		country2phone.put("BR", "55"); // Brazil
		country2phone.put("BN", "673"); // Brunei
		country2phone.put("BG", "359"); // Bulgaria
		country2phone.put("BF", "226"); // Burkina Faso
		country2phone.put("BI", "257"); // Burundi
		country2phone.put("KH", "855"); // Cambodia
		country2phone.put("CM", "237"); // Cameroon
		country2phone.put("CA", "1"); // Canada
		country2phone.put("CV", "238"); // Cape Verde Islands
		country2phone.put("CF", "236"); // Central African Republic
		country2phone.put("TD", "235"); // Chad
		country2phone.put("CL", "56"); // Chile
		country2phone.put("CN", "86"); // China
		country2phone.put("CO", "57"); // Colombia
		country2phone.put("KM", "269"); // Comoros
		country2phone.put("CD", "243"); // Congo (Dem. Rep.)
		country2phone.put("CG", "242"); // Congo, Rep. of the
		country2phone.put("CR", "506"); // Costa Rica
		country2phone.put("CI", "225"); // Cote d`Ivoire
		country2phone.put("HR", "385"); // Croatia
		country2phone.put("CU", "53"); // Cuba
		country2phone.put("CY", "357"); // Cyprus
		country2phone.put("CZ", "420"); // Czech Republic
		country2phone.put("DK", "45"); // Denmark
		country2phone.put("DJ", "253"); // Djibouti
		country2phone.put("DM", "1767"); // Dominica
		country2phone.put("DO", "1809"); // Dominican Republic
		country2phone.put("DO2", "1829"); // Dominican Republic
		country2phone.put("EC", "593"); // Ecuador
		country2phone.put("EG", "20"); // Egypt
		country2phone.put("SV", "503"); // El Salvador
		country2phone.put("GQ", "240"); // Equatorial Guinea
		country2phone.put("ER", "291"); // Eritrea
		country2phone.put("EE", "372"); // Estonia
		country2phone.put("ET", "251"); // Ethiopia
		country2phone.put("FJ", "679"); // Fiji
		country2phone.put("FI", "358"); // Finland
		country2phone.put("FR", "33"); // France
		country2phone.put("GA", "241"); // Gabon
		country2phone.put("GM", "220"); // Gambia
		country2phone.put("GE", "995"); // Georgia
		country2phone.put("DE", "49"); // Germany
		country2phone.put("GH", "233"); // Ghana
		country2phone.put("GR", "30"); // Greece
		country2phone.put("GD", "1473"); // Grenada
		country2phone.put("GT", "502"); // Guatemala
		country2phone.put("GN", "224"); // Guinea
		country2phone.put("GW", "245"); // Guinea-Bissau
		country2phone.put("GY", "592"); // Guyana
		country2phone.put("HT", "509"); // Haiti
		country2phone.put("HN", "504"); // Honduras
		country2phone.put("HU", "36"); // Hungary
		country2phone.put("IS", "354"); // Iceland
		country2phone.put("IN", "91"); // India
		country2phone.put("ID", "62"); // Indonesia
		country2phone.put("IR", "98"); // Iran, Islamic Republic of
		country2phone.put("IQ", "964"); // Iraq
		country2phone.put("IE", "353"); // Ireland
		country2phone.put("IL", "972"); // Israel
		country2phone.put("IT", "39"); // Italy
		country2phone.put("JM", "1876"); // Jamaica
		country2phone.put("JP", "81"); // Japan
		country2phone.put("JO", "962"); // Jordan
		country2phone.put("KZ", "7"); // Kazakhstan
		country2phone.put("KE", "254"); // Kenya
		country2phone.put("KI", "686"); // Kiribati
		country2phone.put("KP", "850"); // Korea, Dem. People`s Rep.
		country2phone.put("KR", "82"); // Korea, Republic of
		country2phone.put("KW", "965"); // Kuwait
		country2phone.put("KG", "996"); // Kyrgyzstan
		country2phone.put("LA", "856"); // Laos
		country2phone.put("LV", "371"); // Latvia
		country2phone.put("LB", "961"); // Lebanon
		country2phone.put("LS", "266"); // Lesotho
		country2phone.put("LR", "231"); // Liberia
		country2phone.put("LY", "218"); // Libya
		country2phone.put("LI", "423"); // Liechtenstein
		country2phone.put("LT", "370"); // Lithuania
		country2phone.put("LU", "352"); // Luxembourg
		country2phone.put("MK", "389"); // Macedonia
		country2phone.put("MG", "261"); // Madagascar
		country2phone.put("MW", "265"); // Malawi
		country2phone.put("MY", "60"); // Malaysia
		country2phone.put("MV", "960"); // Maldives
		country2phone.put("ML", "223"); // Mali
		country2phone.put("MT", "356"); // Malta
		country2phone.put("MH", "692"); // Marshall Islands
		country2phone.put("MR", "222"); // Mauritania
		country2phone.put("MU", "230"); // Mauritius
		country2phone.put("MX", "52"); // Mexico
		country2phone.put("FM", "691"); // Micronesia, Fed. States of
		// Likewise overwrites "373533" from the top of the block, so getPhoneCode("md") returns
		// "373".
		country2phone.put("MD", "373"); // Moldova
		country2phone.put("MC", "377"); // Monaco
		country2phone.put("MN", "976"); // Mongolia
		country2phone.put("ME", "382"); // Montenegro
		country2phone.put("MA", "212"); // Morocco
		country2phone.put("MZ", "258"); // Mozambique
		country2phone.put("MM", "95"); // Myanmar (Burma)
		country2phone.put("NA", "264"); // Namibia
		country2phone.put("NR", "674"); // Nauru
		country2phone.put("NP", "977"); // Nepal
		country2phone.put("NL", "31"); // Netherlands
		country2phone.put("NZ", "64"); // New Zealand
		country2phone.put("NI", "505"); // Nicaragua
		country2phone.put("NE", "227"); // Niger
		country2phone.put("NG", "234"); // Nigeria
		country2phone.put("NO", "47"); // Norway
		country2phone.put("OM", "968"); // Oman
		country2phone.put("PK", "92"); // Pakistan
		country2phone.put("PW", "680"); // Palau
		country2phone.put("PA", "507"); // Panama
		country2phone.put("PG", "675"); // Papua New Guinea
		country2phone.put("PY", "595"); // Paraguay
		country2phone.put("PE", "51"); // Peru
		country2phone.put("PH", "63"); // Philippines
		country2phone.put("PL", "48"); // Poland
		country2phone.put("PT", "351"); // Portugal
		country2phone.put("QA", "974"); // Qatar
		country2phone.put("RO", "40"); // Romania
		country2phone.put("RU", "7"); // Russian Federation
		country2phone.put("RW", "250"); // Rwanda
		country2phone.put("KN", "1869"); // Saint Kitts and Nevis
		country2phone.put("LC", "1758"); // Saint Lucia
		country2phone.put("VC", "1784"); // Saint Vincent and the Grenadines
		country2phone.put("WS", "685"); // Samoa
		country2phone.put("SM", "378"); // San Marino
		country2phone.put("ST", "239"); // Sao Tome and Principe
		country2phone.put("SA", "966"); // Saudi Arabia
		country2phone.put("SN", "221"); // Senegal
		country2phone.put("RS", "381"); // Serbia
		country2phone.put("SC", "248"); // Seychelles
		country2phone.put("SL", "232"); // Sierra Leone
		country2phone.put("SG", "65"); // Singapore
		country2phone.put("SK", "421"); // Slovak Republic
		country2phone.put("SI", "386"); // Slovenia
		country2phone.put("SB", "677"); // Solomon Islands
		country2phone.put("SO", "252"); // Somalia
		country2phone.put("ZA", "27"); // South Africa
		country2phone.put("ES", "34"); // Spain
		country2phone.put("LK", "94"); // Sri Lanka
		country2phone.put("SD", "249"); // Sudan
		country2phone.put("SR", "597"); // Suriname
		country2phone.put("SZ", "268"); // Swaziland
		country2phone.put("SE", "46"); // Sweden
		country2phone.put("CH", "41"); // Switzerland
		country2phone.put("SY", "963"); // Syria
		country2phone.put("TJ", "992"); // Tajikistan
		country2phone.put("TZ", "255"); // Tanzania
		country2phone.put("TH", "66"); // Thailand
		country2phone.put("TL", "670"); // Timor-Leste, Dem. Rep. of
		country2phone.put("TG", "228"); // Togo
		country2phone.put("TO", "676"); // Tonga
		country2phone.put("TT", "1868"); // Trinidad and Tobago
		country2phone.put("TN", "216"); // Tunisia
		country2phone.put("TR", "90"); // Turkey
		country2phone.put("TM", "993"); // Turkmenistan
		country2phone.put("TV", "688"); // Tuvalu
		country2phone.put("UG", "256"); // Uganda
		country2phone.put("UA", "380"); // Ukraine
		country2phone.put("AE", "971"); // United Arab Emirates
		country2phone.put("GB", "44"); // United Kingdom
		country2phone.put("US", "1"); // United States of Amer.
		country2phone.put("UY", "598"); // Uruguay
		country2phone.put("UZ", "998"); // Uzbekistan
		country2phone.put("VU", "678"); // Vanuatu
		country2phone.put("VA", "379"); // Vatican City, State of the
		country2phone.put("VE", "58"); // Venezuela
		country2phone.put("VN", "84"); // Vietnam
		country2phone.put("YE", "967"); // Yemen
		country2phone.put("ZM", "260"); // Zambia
		country2phone.put("ZW", "263"); // Zimbabwe
		// Putting the same value again for an existing key changes nothing: GE stays "995" here
		// and at South Ossetia, as SO and GP do at their repeats.
		country2phone.put("GE", "995"); // Abkhazia
		country2phone.put("TW", "886"); // China - Taiwan
		country2phone.put("SO", "252"); // Somaliland
		country2phone.put("GE", "995"); // South Ossetia
		country2phone.put("CX", "61"); // Australia - Christmas Island
		country2phone.put("CC", "61"); // Australia - Cocos Islands
		country2phone.put("NF", "672"); // Australia - Norfolk Island
		country2phone.put("NC", "687"); // France - New Caledonia
		country2phone.put("PF", "689"); // France - Polynesia
		country2phone.put("YT", "262"); // France - Mayotte
		country2phone.put("GP", "590"); // France - St. Barthelemy
		country2phone.put("GP", "590"); // France - St. Martin
		country2phone.put("PM", "508"); // France - St. Pierre et Miquelon
		country2phone.put("WF", "681"); // France - Wallis and Futuna
		country2phone.put("CK", "682"); // Cook Islands
		country2phone.put("NU", "683"); // Niue
		country2phone.put("TK", "690"); // Tokelau
		country2phone.put("GG", "44"); // Guernsey
		country2phone.put("IM", "44"); // Isle of Man
		country2phone.put("JE", "44"); // Jersey
		country2phone.put("AI", "1264"); // Anguilla
		country2phone.put("BM", "1441"); // Bermuda
		country2phone.put("IO", "246"); // British Indian Ocean Territory
		country2phone.put("VG", "1284"); // British Virgin Islands
		country2phone.put("KY", "1345"); // Cayman Islands
		country2phone.put("FK", "500"); // Falkland Islands
		country2phone.put("GI", "350"); // Gibraltar
		country2phone.put("MS", "1664"); // Montserrat
		country2phone.put("SH", "290"); // St. Helena
		country2phone.put("TC", "1649"); // Turks and Caicos Islands
		country2phone.put("MP", "1670"); // US - Northern Marianas
		country2phone.put("PR", "1787"); // US - Puerto Rico
		country2phone.put("PR2", "1939"); // US - Puerto Rico
		country2phone.put("AS", "1684"); // US - Samoa
		country2phone.put("GU", "1671"); // US - Guam
		country2phone.put("VI", "1340"); // US Virgin Islands
		country2phone.put("HK", "852"); // China - Hong Kong
		country2phone.put("MO", "853"); // China - Macao
		country2phone.put("FO", "298"); // Faroe Islands
		country2phone.put("GL", "299"); // Greenland
		country2phone.put("GF", "594"); // French Guiana
		country2phone.put("GP", "590"); // Guadeloupe
		country2phone.put("MQ", "596"); // Martinique
		country2phone.put("RE", "262"); // Reunion
		country2phone.put("AX", "35818"); // Aland Islands
		country2phone.put("AW", "297"); // Aruba
		country2phone.put("AN", "599"); // Netherlands Antilles
		country2phone.put("SJ", "47"); // Svalbard and Jan Mayen Islands
		country2phone.put("AC", "247"); // Ascension
		country2phone.put("TA", "290"); // Tristan da Cunha
		// CS shares "381" with RS, so looking up either key gives the same code.
		country2phone.put("CS", "381"); // Kosovo
		country2phone.put("PS", "970"); // Palestinian Territory
		country2phone.put("EH", "212"); // Western Sahara
	}

	/**
	 * Upper-cases the argument before the lookup, so "br" and "BR" both give "55", and "do2"
	 * reaches the "DO2" entry. A key not in the table gives null. A null argument throws
	 * NullPointerException from toUpperCase.
	 */
	public static String getPhoneCode(String countryCode) {
		return country2phone.get(countryCode.toUpperCase());
	}

	/**
	 * Returns the live table, not a copy, so a put or remove by a caller changes what getPhoneCode
	 * answers afterwards. HashMap iteration follows no insertion order, so a caller listing
	 * countries gets them in no particular sequence.
	 */
	public static Map<String, String> getAllCountries() {
		return country2phone;
	}

}
