/*
 * Has no layout of its own and only hosts SearchDialogFragment. A selected station starts
 * WorkSeatTableAct with the station's fields as extras, and a fragment lifecycle callback finishes
 * this activity once the dialog's view is destroyed. The listener and the callback are both set
 * before show, so neither event can be missed.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.ralrinia.wangzai.dialog.SearchDialogFragment
import org.jetbrains.anko.startActivity

/**
 * Finds a person's seat across buildings in the station-book search and opens that floor's seat
 * table at the seat. Closing the search closes this screen.
 */
class SearchWorkStationAct : BaseActivity() {

    override fun getLayoutId() = 0

    override fun initData(savedInstanceState: Bundle?) {
        val searchDialog = SearchDialogFragment()
        searchDialog.listener = object : SearchDialogFragment.OnStationSelectedListener {
            override fun onStationSelected(
                building: String?,
                floor: String?,
                number: String?,
                ccn: String?,
                department: String?,
                stationCode: String?
            ) {
                // The title is building, then floor, then "楼"; a null building or floor appears as
                // the text "null".
                startActivity<WorkSeatTableAct>(
                    "title" to "$building${floor}楼",
                    "building" to building,
                    "floor" to floor,
                    "name" to ccn,
                    "number" to number,
                    "department" to department,
                    "stationCode" to stationCode
                )
            }
        }
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                // The identity check limits closing to this dialog, and the false argument leaves
                // nested child fragments unwatched.
                if (f === searchDialog) finish()
            }
        }, false)
        searchDialog.show(supportFragmentManager, "")
    }
}
