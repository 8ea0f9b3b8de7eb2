/*
 * Holds only a static Usuario slot, shared by any code that assigns or reads it for as long as the
 * process lives; the activity adds no behaviour of its own.
 */
package com.renvavex.bikerio.activities;

import android.app.Activity;

import com.renvavex.bikerio.basicas.Usuario;

/**
 * Passes do usuário; guarda o usuário cujos dados a alteração de cadastro envia.
 */
public class MeusPassesActivity extends Activity {
	public static Usuario usuario;
}
