/*
 * Static helpers shared by the activities: escaping spaces in URLs, modal OK and yes/no dialogs, a
 * TextWatcher that masks phone input as (99)9999-9999 or (99)99999-9999, digit stripping, and mask
 * validation. It also has four lookups that turn a station's operation status, online status and
 * occupancy into a map pin, a balao background, a balao text color and a balao icon. All four
 * lookups test the same branches in the same order, so a status rule changed in one usually has to
 * change in all of them. A last helper builds a range of year strings around a given date.
 */
package com.renvavex.bikerio.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.renvavex.bikerio.R;
import com.renvavex.bikerio.basicas.Estacao;
import com.renvavex.bikerio.basicas.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {
	public static final String CLOSE_APP = "closeApp"; 
	public static final String CLOSE_APP_VALUE = "1";
	
	public static final int ID_ACTIVITY_COMPRAR_PASSES = 10;
	public static final int ID_ACTIVITY_MEUS_PASSES	   = 11;

	/**
	 * Only literal spaces are escaped, e.g. "a b c" becomes "a%20b%20c"; other characters pass
	 * through unchanged, and a null url throws NullPointerException.
	 */
	public static String getUrl(String url){
		return url.replaceAll(" ", "%20");
	}
	
	
	/**
	 * Mostrar aviso dialog.
	 * 
	 * @param ctx the ctx
	 * @param text the text
	 */
	public static void showAlertDialog(Context ctx, String text, DialogInterface.OnClickListener listener){
		// The dialog is not cancelable, so neither back nor an outside touch dismisses it; the
		// single neutral OK button closes it and runs listener on that click.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(text)
		.setCancelable(false)
		.setNeutralButton("OK", listener)
		.create()
		.show();
	}	
	
	/**
	 * Also not cancelable, so the user must pick yes or no; these button labels come from string
	 * resources, while the single-button dialog uses a literal "OK".
	 */
	public static void showPromptDialog(Context ctx, String text, DialogInterface.OnClickListener yesLstn, DialogInterface.OnClickListener noLstn) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    	builder.setMessage(text)	
		.setCancelable(false)
		.setPositiveButton(R.string.msg_sim, yesLstn)
		.setNegativeButton(R.string.msg_nao, noLstn)
		.create()
		.show();
	}

	/**
	 * Formats the text while the user types by inserting mask characters at fixed lengths; it only
	 * acts once it is attached to an editable field with addTextChangedListener.
	 */
	public static class PhoneWatcher implements TextWatcher {

		private String countryCode;

		/* (non-Javadoc)
		 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		 /* (non-Javadoc)
		 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
		 */
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
	    /* (non-Javadoc)
	     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	     */
	    public void afterTextChanged(Editable s) {
	        // Each insert or replace on s triggers the watcher again with the new length, and each
	        // branch is written so that the re-entry matches no condition; e.g. after "(" is
	        // inserted the length is 2.
	        int length = s.length();
	        // First character: "2" becomes "(2".
	        if (length == 1 && s.charAt(0) != '(') {
	        	s.insert(0, "(");
	        } else if (length == 4 && s.charAt(3) != ')') {
	            s.insert(3, ")");
	        } else if (length == 9 && s.charAt(8) != '-') {
	            s.insert(8, "-");
	        } else 	if (length == 14 && s.charAt(8) == '-') {
	        	s.replace(8, 9, "");
	            s.insert(9, "-");
	        }  
	    }
	}
	
	/**
	 * Keeps only characters for which Character.isDigit is true, e.g. "(21)9999-9999" gives
	 * "2199999999"; an input with no digits gives an empty string.
	 */
	public static String onlyNumbers(CharSequence in) {
		StringBuilder digits = new StringBuilder();
        for (int n = 0; n < in.length(); n++) {
                char value = in.charAt(n);
                if (Character.isDigit(value)) {
                        digits.append(value);
                }
        }
        return digits.toString();
	}
	
	public Util() {
	}	

	// Retorna true quando o telefone nao segue (99)9999-9999 nem (99)99999-9999
	public static boolean verificarMascara(String telefone) {
		// Each pattern must match the whole string. "(21)99999-9999" matches the second pattern,
		// so the method returns false, while "21 9999-9999" matches neither, so it returns true.
		Pattern p = Pattern.compile("\\(\\d{2}\\)\\d{4}-\\d{4}");
		Matcher m = p.matcher(telefone);
		boolean mascaraNormal = m.matches();
		boolean mascara9Digito = Pattern.compile("\\(\\d{2}\\)\\d{5}-\\d{4}").matcher(telefone).matches();
		return !mascaraNormal && !mascara9Digito; 
	}
	
	/**
	 * Picks the map pin. An operating, online station branches on statusEstacao: 0 gives the cheia
	 * pin, -1 the vazia pin, and any other value the plain pin. When getEstacaoEvento() is "S"
	 * (compared case-sensitively, and it must not be null), bitmaps from Session.listPinosEspecias
	 * keyed "0", "-1" or "1" are used instead. Operating-but-offline, EI/EM and P stations each
	 * get a fixed pin. The method returns null when no branch matches.
	 */
	public static Drawable getDrawableEstacaoNovoStatus(Estacao estacao, Context context) {
		Drawable iconeEstacao = null;
		if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "A".equalsIgnoreCase(estacao.getStatusOnline())){ 
			if(estacao.statusEstacao == 0){
				if (estacao.getEstacaoEvento().equals("S")){
					iconeEstacao = new BitmapDrawable(context.getResources(), Session.listPinosEspecias.get("0"));
				}else {
					iconeEstacao = context.getResources().getDrawable(R.drawable.est_pino_localiza_cheia);
				}
			}else if(estacao.statusEstacao == -1){
				if (estacao.getEstacaoEvento().equals("S")){
					iconeEstacao = new BitmapDrawable(context.getResources(), Session.listPinosEspecias.get("-1")); 
				}else {
					iconeEstacao = context.getResources().getDrawable(R.drawable.est_pino_localiza_vazia);
				}
			}else{
				if (estacao.getEstacaoEvento().equals("S")){
				iconeEstacao = new BitmapDrawable(context.getResources(), Session.listPinosEspecias.get("1"));
				}else {
					iconeEstacao = context.getResources().getDrawable(R.drawable.est_pino_localiza);	
				}
			}
   	 	}else if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "I".equalsIgnoreCase(estacao.getStatusOnline())){ 
   	 		iconeEstacao = context.getResources().getDrawable(R.drawable.est_pino_localiza_inativo);
   	 	}else if("EI".equalsIgnoreCase(estacao.getStatusOperacao()) || "EM".equalsIgnoreCase(estacao.getStatusOperacao())){ 
   	 		iconeEstacao = context.getResources().getDrawable(R.drawable.est_pino_localiza_off);
   	 	}else if("P".equalsIgnoreCase(estacao.getStatusOperacao())){ 
   	 		iconeEstacao = new BitmapDrawable(context.getResources(), Session.listPinosEspecias.get("2"));
   	 	}
		return iconeEstacao;
	}
	
	/**
	 * Follows the same branches as the pin lookup but returns a drawable resource id, with 0 when
	 * nothing matches; an operating station that is offline shares est_balao_end with the normal
	 * online case.
	 */
	public static int getDrawableBalaoEstacaoNovoStatus(Estacao estacao) { 
		int iconeEstacao = 0;
		if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "A".equalsIgnoreCase(estacao.getStatusOnline())){ 
			if(estacao.statusEstacao == 0){
				iconeEstacao = R.drawable.est_balao_end_cheia;
			}else if(estacao.statusEstacao == -1){
				iconeEstacao = R.drawable.est_balao_end_vazia;
			}else{
				iconeEstacao = R.drawable.est_balao_end;
			}
   	 	}else if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "I".equalsIgnoreCase(estacao.getStatusOnline())){ 
   	 		iconeEstacao = R.drawable.est_balao_end;
   	 	}else if("EI".equalsIgnoreCase(estacao.getStatusOperacao()) || "EM".equalsIgnoreCase(estacao.getStatusOperacao())){ 
   	 		iconeEstacao = R.drawable.est_balao_end_off;
   	 	}else if("P".equalsIgnoreCase(estacao.getStatusOperacao())){ 
   	 		iconeEstacao = R.drawable.est_balao_end_vazia;
   	 	}
		return iconeEstacao;
	} 

	/**
	 * Returns Laranja_est_Vazia_Cheia only for occupancy -1 and for status P, Branco_est_Normal
	 * for every other matched case, and 0 when no branch matches.
	 */
	public static int getColorTextBalaoEstacaoNovoStatus(Estacao estacao) { 
		int textEstacao = 0;
		if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "A".equalsIgnoreCase(estacao.getStatusOnline())){ 
			if(estacao.statusEstacao == 0){
				textEstacao = R.color.Branco_est_Normal;
			}else if(estacao.statusEstacao == -1){
				textEstacao = R.color.Laranja_est_Vazia_Cheia;
			}else{
				textEstacao = R.color.Branco_est_Normal;
			}
   	 	}else if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "I".equalsIgnoreCase(estacao.getStatusOnline())){ 
   	 		textEstacao = R.color.Branco_est_Normal;
   	 	}else if("EI".equalsIgnoreCase(estacao.getStatusOperacao()) || "EM".equalsIgnoreCase(estacao.getStatusOperacao())){ 
	 		textEstacao = R.color.Branco_est_Normal;
   	 	}else if("P".equalsIgnoreCase(estacao.getStatusOperacao())){ 
   	 		textEstacao = R.color.Laranja_est_Vazia_Cheia;
   	 	}
		return textEstacao;
	} 
	
	 
	 
	/**
	 * Returns the orange icon for occupancy -1 and for P, est_balao_icone_x for an operating
	 * station that is offline, the plain icon for the remaining matched cases, and 0 when none
	 * match.
	 */
	public static int getIconeBalaoEstacaoNovoStatus(Estacao estacao) {
		int iconeEstacao = 0;
		if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "A".equalsIgnoreCase(estacao.getStatusOnline())){ 
			if(estacao.statusEstacao == 0){
				iconeEstacao = R.drawable.est_balao_icone;
			}else if(estacao.statusEstacao == -1){
				iconeEstacao = R.drawable.est_balao_icone_laranja;
			}else{
				iconeEstacao = R.drawable.est_balao_icone;
			}
   	 	}else if("EO".equalsIgnoreCase(estacao.getStatusOperacao()) && "I".equalsIgnoreCase(estacao.getStatusOnline())){ 
   	 		iconeEstacao = R.drawable.est_balao_icone_x;
   	 	}else if("EI".equalsIgnoreCase(estacao.getStatusOperacao()) || "EM".equalsIgnoreCase(estacao.getStatusOperacao())){ 
   	 		iconeEstacao = R.drawable.est_balao_icone;
   	 	}else if("P".equalsIgnoreCase(estacao.getStatusOperacao())){
   	 		iconeEstacao = R.drawable.est_balao_icone_laranja;
   	 	}
		return iconeEstacao;
	}
	
	
	/**
	 * Parses data as dd/MM/yyyy and returns the years from one before to ten after it, 12 strings
	 * in all; e.g. "15/03/2020" gives "2019" through "2030".
	 */
	public static ArrayList<String> retornaColecaoDeAnoValido(String data){
		 ArrayList<String> ArrayAnoVencimento = new ArrayList<String>();
		try{ 
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt","br"));
			Date dataAux = sdf.parse(data);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy", new Locale("ptbr"));
			String retorno = sdf1.format(dataAux);
			long iAux = Long.parseLong(retorno) - 1;
			// The upper bound is re-parsed from retorno on each pass but never changes, so the
			// range stays fixed.
			for(; iAux <= Long.parseLong(retorno) + 10; iAux++){
				ArrayAnoVencimento.add(String.valueOf(iAux));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}	
		return ArrayAnoVencimento;
	}
}
