package com.teltator.ukrainiankeyboard.Activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.teltator.ukrainiankeyboard.R

/**
 * The main screen. It holds the text field that Translator reads and opens the other screens.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        editText = findViewById(R.id.edit_text)
        findViewById<View>(R.id.btn_translator).setOnClickListener {
            startActivity(Intent(this, Translator::class.java))
        }
        findViewById<View>(R.id.btn_keyboard_setting).setOnClickListener {
            startActivity(Intent(this, KeyboardSetting::class.java))
        }
        findViewById<View>(R.id.btn_add_keyboard).setOnClickListener {
            startActivity(Intent(this, AddKeyboard::class.java))
        }
        findViewById<View>(R.id.btn_about).setOnClickListener {
            startActivity(Intent(this, AboutUS::class.java))
        }
    }

    companion object {
        /**
         * The field of the last created main screen; null until one is created.
         */
        private var editText: EditText? = null

        fun getEditText(): EditText? {
            return editText
        }
    }
}
