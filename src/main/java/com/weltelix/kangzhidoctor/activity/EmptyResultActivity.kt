/*
 * Shows an empty-result screen whose heading and message come from the "title" and "emptyTxt"
 * extras of the launching intent. The toolbar's up button closes the screen, and the settings menu
 * item opens BannerWapActivity with a fixed page address and name.
 */
package com.weltelix.kangzhidoctor.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.weltelix.kangzhidoctor.R

class EmptyResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_empty_result)
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The bar's own title is hidden because the layout's txt_title view, filled next from the
        // intent, carries the heading; a missing extra leaves that view empty.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        (findViewById<View>(R.id.txt_title) as TextView).text = intent.getStringExtra("title")
        (findViewById<View>(R.id.txt_empty) as TextView).text = intent.getStringExtra("emptyTxt")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.empty_result, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.action_settings -> {
                // The page address and its display name are passed as the "url" and "name" extras.
                val intoBWl=Intent(this,BannerWapActivity::class.java)
                intoBWl.putExtra("url", "http://www.clinic-portal.example/clinic/clinic_note")
                intoBWl.putExtra("name","问诊须知")
                startActivity(intoBWl)
            }
        }

        // Both handled branches still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

}
