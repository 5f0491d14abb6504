package body.surface.bodysurfacebsa.utils

import android.content.Context
import android.content.SharedPreferences

class Prefs (context: Context) {
    val SHARED_NOMBRE = "MySharedPrefsBody"
    val SHARED_CONTADOR_RATE = "contadorRate"
    val SHARED_YA_CALIFICO = "yaCalifico"

    // En este objeto se guarda la información
    val storage: SharedPreferences = context.getSharedPreferences(SHARED_NOMBRE, 0)

    // Hay que crear una función para cada elemento que queramos guardar en las preferencias

    // Contador para decidir cuándo mostrar el cuadro Rate
    fun saveContadorRate (contador: Int){
        // apply() updates the stored value in memory at once and writes it to disk in the
        // background.
        storage.edit().putInt(SHARED_CONTADOR_RATE,contador).apply()
    }

    val contadorRate : Int get(){
        return storage.getInt(SHARED_CONTADOR_RATE,0)
    }

    // Para no volver a mostrar dialog que ya calificó
    fun saveYaCalifico (yaCalifico: String){
        storage.edit().putString(SHARED_YA_CALIFICO,yaCalifico).apply()
    }

    val yaCalifico : String get(){
        // Returns an empty string until something has been saved under this key.
        return storage.getString(SHARED_YA_CALIFICO,"")!!
    }
}
