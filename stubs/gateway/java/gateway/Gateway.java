package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mindrot.jbcrypt.BCrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's web-service gateway (the real one can't be had here): a small HTTPS
 * server on 127.0.0.1:443 that answers startSession.aspx, the methods of getRequestTeste.aspx
 * that the app calls, and the event pins, from the data in dados.json beside it. The app's host
 * names reach it through -Djdk.net.hosts.file=stubs/gateway/hosts.
 */
public class Gateway {
	static final File DIR = new File("stubs/gateway");
	static final String[] METODOS = {"ws1", "AutenticarUsuario", "ws2", "RetirarBicicleta", "ws4", "VerificaPasse",
			"ws5", "RecuperaPasseUsuario", "ws6", "RecuperaEstacao", "ws7", "RecuperaTarifaExcedente", "ws8", "RecuperaSenha",
			"ws9", "RecuperaStatusEstacao", "ws10", "RecuperaPosicaoDisponivel", "ws11", "ComprarPasse", "ws12", "DetalheJornada",
			"ws13", "AutenticarUsuarioToken", "ws14", "ExcluirMensagemUsuario", "ws15", "RecuperaPontosEventos",
			"ws16", "AtualizarCadastro", "ws17", "RecuperaPlanos", "ws18", "ConfirmarCadastro", "ws19", "RecuperaBandeiras", "ws20", "CadastrarUsuario"};
	static final List<String> DENSIDADES = Arrays.asList("ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi");
	private static boolean iniciado;

	private final JSONObject dados;
	private final Set<String> sessoes = new HashSet<String>();

	Gateway() throws Exception {
		dados = new JSONObject(new String(Files.readAllBytes(new File(DIR, "dados.json").toPath()), StandardCharsets.UTF_8));
	}

	public static void main(String[] args) throws Exception {
		iniciar();
		System.out.println("Gateway stand-in serving https://wsgateway.example on 127.0.0.1:443");
	}

	/** Starts the server once; when the port is already taken, the one running there serves. */
	public static synchronized void iniciar() throws Exception {
		if (iniciado) {
			return;
		}
		iniciado = true;
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(new File(DIR, "wsgateway.p12")), "changeit".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server;
		try {
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		} catch (BindException e) {
			return;
		}
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		final Gateway gateway = new Gateway();
		server.createContext("/", ex -> {
			try {
				gateway.atender(ex);
			} catch (JSONException e) {
				throw new java.io.IOException(e);
			}
		});
		server.start();
	}

	synchronized void atender(HttpExchange ex) throws java.io.IOException, JSONException {
		String path = ex.getRequestURI().getPath();
		byte[] corpo;
		String tipo = "application/json; charset=utf-8";
		int status = 200;
		if (path.startsWith("/pinos/")) {
			String[] partes = path.split("/");
			File pino = new File(new File(DIR, "pinos"), partes[partes.length - 1]);
			if (partes.length == 4 && DENSIDADES.contains(partes[2]) && pino.isFile()) {
				corpo = Files.readAllBytes(pino.toPath());
				tipo = "image/png";
			} else {
				corpo = new byte[0];
				status = 404;
			}
		} else if (path.endsWith("/startSession.aspx")) {
			String sessao = UUID.randomUUID().toString();
			sessoes.add(sessao);
			JSONObject r = ok("").put("sessioId", sessao);
			for (int i = 0; i < METODOS.length; i += 2) {
				r.put(METODOS[i], METODOS[i + 1]);
			}
			corpo = r.toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/getRequestTeste.aspx")) {
			corpo = requisicao(ex.getRequestURI().getRawQuery()).toString().getBytes(StandardCharsets.UTF_8);
		} else {
			corpo = new byte[0];
			status = 404;
		}
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(status, corpo.length == 0 ? -1 : corpo.length);
		OutputStream out = ex.getResponseBody();
		out.write(corpo);
		out.close();
	}

	JSONObject requisicao(String query) throws JSONException {
		int i = query == null ? -1 : query.lastIndexOf("&checksum=");
		if (i < 0 || !checksumConfere(query.substring(0, i), query.substring(i + "&checksum=".length()))) {
			return erro("Checksum inválido.");
		}
		Map<String, String> p = parametros(query.substring(0, i));
		if (!sessoes.contains(p.get("sessionId"))) {
			return erro("Sessão inválida ou expirada.");
		}
		String metodo = String.valueOf(p.get("wsMethod"));
		if (metodo.equals("AutenticarUsuario")) {
			JSONObject u = usuario("celular", p.get("celular"));
			boolean aceito = u != null && u.optString("pais").equals(p.get("countryId")) && u.optString("senha").equals(p.get("senha"));
			return aceito ? respostaUsuario(u) : erro("Celular ou senha inválidos.");
		} else if (metodo.equals("AutenticarUsuarioToken")) {
			JSONObject u = usuario("token", p.get("token"));
			return u != null ? respostaUsuario(u) : erro("Sessão salva expirada. Entre com celular e senha.");
		} else if (metodo.equals("RecuperaSenha")) {
			JSONObject u = usuario("email", p.get("email"));
			return u != null ? ok("Enviamos sua senha para " + u.optString("email") + ".") : erro("E-mail não cadastrado.");
		} else if (metodo.equals("RecuperaStatusEstacao")) {
			JSONArray estacoes = new JSONArray();
			JSONArray todas = dados.optJSONArray("estacoes");
			for (int k = 0; k < todas.length(); k++) {
				if ("0".equals(p.get("nestacao")) || todas.optJSONObject(k).optString("id").equals(p.get("nestacao"))) {
					estacoes.put(todas.optJSONObject(k));
				}
			}
			return ok("").put("estacoes", estacoes);
		} else if (metodo.equals("RecuperaPontosEventos")) {
			return ok("").put("pontos", dados.optJSONArray("pontos")).put("estacoesEvento", dados.optJSONArray("estacoesEvento"));
		} else if (metodo.equals("ExcluirMensagemUsuario")) {
			JSONObject u = usuario("gId", p.get("globalId"));
			JSONArray msgs = u == null ? new JSONArray() : u.optJSONArray("mensagens");
			for (int k = 0; k < msgs.length(); k++) {
				if (msgs.optJSONObject(k).optString("codMensagem").equals(p.get("codMensagem"))) {
					msgs.remove(k);
					return ok("Mensagem excluída.");
				}
			}
			return erro("Mensagem não encontrada.");
		}
		return erro("Método não disponível: " + metodo);
	}

	static boolean checksumConfere(String query, String checksum) {
		try {
			return BCrypt.checkpw(query, checksum);
		} catch (RuntimeException e) {
			return false;
		}
	}

	static Map<String, String> parametros(String query) {
		Map<String, String> p = new HashMap<String, String>();
		for (String par : query.split("&")) {
			int i = par.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	JSONObject usuario(String campo, String valor) {
		JSONArray usuarios = dados.optJSONArray("usuarios");
		for (int i = 0; i < usuarios.length(); i++) {
			if (usuarios.optJSONObject(i).has(campo) && usuarios.optJSONObject(i).optString(campo).equals(valor)) {
				return usuarios.optJSONObject(i);
			}
		}
		return null;
	}

	/** The user's data, their messages and a fresh token, which the next token log-in takes. */
	JSONObject respostaUsuario(JSONObject u) throws JSONException {
		String token = UUID.randomUUID().toString();
		u.put("token", token);
		JSONObject r = ok("").put("token", token).put("countryId", u.optString("pais")).put("mensagens", u.optJSONArray("mensagens"));
		for (String campo : new String[] {"gId", "nome", "email", "celular", "sexo", "uf"}) {
			r.put(campo, u.optString(campo));
		}
		return r;
	}

	static JSONObject ok(String msg) throws JSONException {
		return new JSONObject().put("erro", "false").put("msg", msg);
	}

	static JSONObject erro(String msg) throws JSONException {
		return new JSONObject().put("erro", "true").put("msg", msg);
	}
}
