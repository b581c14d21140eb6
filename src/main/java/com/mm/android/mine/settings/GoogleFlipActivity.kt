/*
 * Shows the account-linking screen and switches its texts and controls between a linked and an
 * unlinked layout. The starting layout comes from the boolean "bindStatus" intent extra, and a
 * GoogleLinkedEvent received later moves the screen to the linked layout. The main button opens
 * the linking deep link in an installed non-browser app, and the second button opens a guide page
 * in the shared web view activity. initViews must run after setContentView, as onCreate does,
 * because it looks up every view in that layout.
 */
package com.mm.android.mine.settings

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mm.android.mine.R
import com.mm.android.mobilecommon.base.BaseFragmentActivity
import com.mm.android.mobilecommon.eventbus.event.BaseEvent2
import com.mm.android.mobilecommon.eventbus.event.GoogleLinkedEvent
import com.mm.android.mobilecommon.webview.CommonWebViewActivity
import com.mm.android.unifiedapimodule.ProviderLocator

class GoogleFlipActivity : BaseFragmentActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var googleDescImg: ImageView
    private lateinit var googleBindingBtn: Button
    private lateinit var otherWayBtn: Button
    private lateinit var googleTitle: TextView
    private lateinit var googleDescText: TextView
    private lateinit var googleDescSubText: TextView
    private lateinit var unlinkHint: TextView

    /**
     * The binding button opens this deep link, and its intent requires a non-browser handler, so
     * it only opens if an installed app claims the link.
     */
    private val googleHelpUrl: String =
        "https://madeby.google.com/home-app/?deeplink=setup/ha_linking?agent_id=YOUR_AGENT_ID"

    /**
     * Hides the illustration, makes the subtitle INVISIBLE rather than GONE so that it keeps its
     * space, relabels the button for linking again and shows the unlink hint.
     */
    private fun showLinkedState() {
        googleTitle.text = resources.getString(R.string.user_link_google_account_connected)
        googleDescImg.visibility = View.GONE
        googleDescText.text =
            resources.getString(R.string.user_link_google_account_now_can_control)
        googleDescSubText.visibility = View.INVISIBLE
        googleBindingBtn.text =
            resources.getString(R.string.user_alexa_connect_link_again_button)
        googleBindingBtn.isEnabled = true
        unlinkHint.visibility = View.VISIBLE
    }

    /**
     * Undoes every change made by showLinkedState, so the two can be called repeatedly and in any
     * order to switch layouts.
     */
    private fun showUnlinkedState() {
        googleTitle.text = resources.getString(R.string.user_link_google_account)
        googleDescImg.visibility = View.VISIBLE
        googleDescText.text = resources.getString(R.string.user_link_google_account_ex)
        googleDescSubText.visibility = View.VISIBLE
        googleBindingBtn.text =
            resources.getString(R.string.user_link_google_account_2)
        googleBindingBtn.isEnabled = true
        unlinkHint.visibility = View.GONE
    }

    /**
     * Assigns every lateinit view field, so calling showLinkedState or showUnlinkedState before
     * this method throws UninitializedPropertyAccessException.
     */
    @SuppressLint("WrongConstant")
    fun initViews() {
        // A missing extra defaults to false, which leads to the unlinked layout.
        val bindStatus = intent.getBooleanExtra("bindStatus", false)
        ivBack = findViewById<ImageView>(R.id.iv_back)!!
        googleBindingBtn = findViewById<Button>(R.id.google_binding_btn)!!
        otherWayBtn = findViewById<Button>(R.id.other_way_btn)!!
        googleDescImg = findViewById<ImageView>(R.id.google_desc_img)!!
        googleTitle = findViewById<TextView>(R.id.google_title)!!
        googleDescText = findViewById<TextView>(R.id.google_desc_text)!!
        googleDescSubText = findViewById<TextView>(R.id.google_desc_subtext)!!
        unlinkHint = findViewById<TextView>(R.id.unlink_hint)!!
        ivBack.setOnClickListener {
            finish()
        }

        otherWayBtn.setOnClickListener {
            val intent = Intent()
            intent.putExtra("WEBTITLE", "")
            intent.putExtra("isTitleFollowHTML", true)
            // The guide URL is read from the provider on each click rather than once at start.
            intent.putExtra("url", ProviderLocator.getWebViewUrlProvider().getGoogleLinkGuideUrl())
            intent.setClass(this, CommonWebViewActivity::class.java)
            startActivity(intent)
        }

        googleBindingBtn.setOnClickListener {
            val uri = Uri.parse(googleHelpUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // On Android 11 and later this flag makes startActivity throw
            // ActivityNotFoundException when only browsers could handle the link; older versions
            // ignore it.
            intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No non-browser app handles the link; stay on this screen.
            }
        }
        if (bindStatus) {
            showLinkedState()
        } else {
            showUnlinkedState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_flip)
        initViews()
    }

    override fun onMessageEvent(event: BaseEvent2?) {
        super.onMessageEvent(event)
        // Other event types are ignored, and no event here switches the screen back to the
        // unlinked layout.
        if (event is GoogleLinkedEvent) {
            showLinkedState()
        }
    }
}
