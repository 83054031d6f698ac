/*
 * Persists two string flags, a rating-prompt status and a first-run marker, each in its own
 * private SharedPreferences file whose name matches its key. Getters return "no" when nothing has
 * been stored yet, and setters write synchronously.
 */
package com.torteren.clone.app.free.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class Utility {
    companion object {
        @SuppressLint("WrongConstant")
        fun getRateBoxStatus(context: Context): String {
            val sharedPref : SharedPreferences = context.getSharedPreferences("rated", Context.MODE_PRIVATE)
            // An unset key yields the default "no", so callers see "no" before the first write.
            return sharedPref.getString("rated", "no").toString()
        }

        @SuppressLint("WrongConstant")
        fun setRateBoxStatus(ct: Context, rated: String?) {
            @SuppressLint("WrongConstant") val sharedPref: SharedPreferences = ct.getSharedPreferences("rated", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            // A null argument becomes the text "null" through toString, so it is stored as that
            // string rather than removing the key.
            editor.putString("rated", rated.toString())
            // commit writes before returning on the calling thread, so a following read sees the
            // new value.
            editor.commit()
        }

        @SuppressLint("WrongConstant")
        fun getFirstRun(context: Context): String{
            val sharedPref: SharedPreferences =
                context.getSharedPreferences("is_first_run", Context.MODE_PRIVATE)
            // Returns "no" until setFirstRun has stored something.
            return sharedPref.getString("is_first_run", "no").toString()
        }

        @SuppressLint("WrongConstant")
        fun setFirstRun(ct: Context, is_first_run: String?){
            val sharedPref: SharedPreferences =
                ct.getSharedPreferences("is_first_run", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPref.edit()
            editor.putString("is_first_run", is_first_run.toString())
            editor.commit()
        }
    }
}
