/*
 * Builds the quickmenu customisation list with Epoxy: a header, the selected ressorts in saved
 * order, a second header, then the configured ressort tree without leaves that are already
 * selected. Two lists hold the selection: selectedItemIDs keeps the saved IDs, including ones with
 * no matching ressort, and selectedItems keeps the matched ressort objects that become the
 * draggable rows. Clicks and drags change both lists, set settingsChanged and request a rebuild,
 * and saveState writes the ID list back through LoadState. The companion seeds the stored
 * selection a single time, guarded by a preference flag.
 */
package com.fenrevia.noz_shz.presentation.page.quickmenu

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyTouchHelper
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import app.c1login.AppHelper
import app.c1login.LoadState
import app.quickmenu.QuickmenuCustomizeFragment
import logging.Logger
import app.injection.RessortBindingModel as RessortBindingModel_
import app.injection.RessortDividerModel as RessortDividerModel_
import settings.RemoteSettings

class QuickmenuController : EpoxyController {

    private val config: Config
    private val fragment: QuickmenuCustomizeFragment

    /**
     * Persisted ressort IDs in display order; IDs that match no ressort stay in this list, so
     * saving keeps them.
     */
    private lateinit var selectedItemIDs: MutableList<String>
    /**
     * Ressorts matched from selectedItemIDs, in the same relative order; the rows of the first
     * section are built from this list.
     */
    private var selectedItems: MutableList<ConfigMenuRessort>
    /**
     * Set by every click or drag handler; read through getSettingsChanged.
     */
    private var settingsChanged: Boolean = false

    private val sharedPreferencesModule: SharedPreferencesModule? =
        App.instance.applicationComponent.getSharedPreferencesModule()
    private val repository: LoadState
    private val locationId: String

    constructor(
        config: Config,
        recyclerView: EpoxyRecyclerView,
        fragment: QuickmenuCustomizeFragment
    ) {
        this.config = config
        this.fragment = fragment

        // repository and locationId must be set first, because initSelectedItemIDs reads both and
        // initSelected needs the IDs it returns.
        repository = LoadState.instance
        locationId = repository.getLocationId()

        selectedItemIDs = initSelectedItemIDs()
        selectedItems = initSelected(config, selectedItemIDs)

        // Vertical drag only; only SelectedRessortBindingModel_ rows can be dragged. Header rows
        // and unselected rows stay fixed.
        EpoxyTouchHelper.initDragging(this)
            .withRecyclerView(recyclerView)
            .forVerticalList()
            .withTarget(SelectedRessortBindingModel_::class.java)
            .andCallbacks(object : EpoxyTouchHelper.DragCallbacks<SelectedRessortBindingModel_>() {
                override fun onModelMoved(
                    fromPosition: Int,
                    toPosition: Int,
                    modelBeingMoved: SelectedRessortBindingModel_,
                    itemView: View
                ) {
                    // positions are shifted by the section header
                    moveSelectedItemFromTo(fromPosition - 1, toPosition - 1)
                }
            })

    }

    /**
     * Adds rows for one ressort and, recursively, its children to the second section. Nothing is
     * added for the ticker id, for ece_frontpage, or when config.tickerEnabled is false, and web
     * ressorts that open externally or have entitlements are skipped too.
     */
    private fun addMenuRessort(
        ressort: ConfigMenuRessort,
        config: Config,
        lastItem: Boolean
    ) {
        if ("ticker".contentEquals(ressort.id!!)) {
            return
        }

        if (!"ece_frontpage".contentEquals(ressort.id!!) && config.tickerEnabled!!) {
            if (ressort.openWeb!! && (ressort.openExtern!! || ressort.hasEntitlements())) {
                return
            }

            // A ressort with children becomes a header followed by its subtree, not a clickable
            // row.
            val children = ressort.children
            if (children != null) {

                // header
                val header = RessortHeaderBindingModel_()
                header.id(ressort.id)
                header.text(ressort.title)
                add(header)

                var i = 0
                for (mrc in children) {
                    val last = children.size - 1 == i
                    addMenuRessort(mrc, config, last)
                    i++
                }
                // If the last child is itself a group, that child's own recursive call decides on
                // the divider, so two dividers are not stacked.
                val mrcChildren = children[children.size - 1].children
                if (mrcChildren == null || mrcChildren.isEmpty()) {
                    val divider = RessortDividerModel_()
                    divider.divider()
                    add(divider)
                }
            } else {

                // A leaf that is already selected appears only in the first section.
                for (id in selectedItemIDs) {
                    if (id == ressort.id) {
                        return
                    }
                }


                val model =
                    RessortBindingModel_()
                model.id(ressort.id)
                model.text(ressort.title)
                model.hideDivider()
                // A click appends the ressort to the end of the selection.
                model.onClick(View.OnClickListener { moveItemToSelected(ressort) })
                add(model)

            }
        }
    }

    private fun addSelectedRessorts() {
        for (ressort in selectedItems) {
            val model = SelectedRessortBindingModel_()
            model.id(ressort.id)
            model.text(ressort.title)
            // A click removes the ressort; after the rebuild it is listed in the second section
            // again if addMenuRessort accepts it.
            model.onClick(View.OnClickListener { removeItemFromSelected(ressort) })
            add(model)
        }
    }

    /**
     * Maps saved IDs to ressorts from the list that AppHelper.collectRessorts fills from
     * config.menuRessorts, keeping the order of the IDs. Example: items [b, z, a] with a list
     * holding only a and b gives [b, a]; z is dropped here but stays in selectedItemIDs.
     */
    private fun initSelected(
        config: Config, items: List<String>
    ): MutableList<ConfigMenuRessort> {
        val mrcs = config.menuRessorts
        val rl: MutableList<ConfigMenuRessort> = ArrayList()
        AppHelper.collectRessorts(rl, mrcs)
        val result: MutableList<ConfigMenuRessort> = java.util.ArrayList()
        for (id in items) {
            for (r in rl) {
                if (id == r.id) {
                    result.add(r)
                    break
                }
            }
        }
        return result
    }

    /**
     * Loads the saved IDs, drops empty and null entries, resolves the first "lokales" key, then
     * removes duplicates, keeping first occurrences. Example: [a, lokales, a] with local enabled
     * and location id 42 gives [a, 42]; with local disabled it gives [a].
     */
    private fun initSelectedItemIDs(): MutableList<String> {

        var selectedItems = repository.getSelectedItems()
        Logger.d("initSelectedItems: " + selectedItems.joinToString())
        selectedItems.removeAll(listOf("", null))

        // check if the "lokales" key was saved
        run {
            var i = 0
            val j = selectedItems.size
            while (i < j) {
                if ("lokales" == selectedItems[i]) {
                    if (RemoteSettings.localEnabled) {
                        // replace the key with the location id
                        selectedItems[i] = locationId
                    } else {
                        // otherwise drop the key
                        selectedItems.removeAt(i)
                    }
                    // Only the first "lokales" key is handled; the break also stops the loop from
                    // running on past a removeAt with the old bound j.
                    break
                }
                i++
            }
        }

        if (!selectedItems.isEmpty()) {
            selectedItems = selectedItems.distinct().toMutableList()
        }
        return selectedItems
    }

    fun moveItemToSelected(item: ConfigMenuRessort) {
        settingsChanged = true
        selectedItemIDs.add(item.id)
        selectedItems.add(item)
        requestModelBuild()
    }

    /**
     * from and to index selectedItems, already offset by the section header. Example: IDs [a, x,
     * b, c] with x unmatched and items [a, b, c]; moving 2 to 0 gives items [c, a, b] and IDs [a,
     * x, b] after the removal, next is the index of a, 0, so the IDs become [c, a, x, b].
     */
    private fun moveSelectedItemFromTo(from: Int, to: Int) {
        settingsChanged = true

        // move item
        val item = selectedItems.removeAt(from)
        selectedItems.add(to, item)

        // move model; saved IDs without a ressort keep their place
        val id = item.id
        // With an empty id, selectedItemIDs and the models are left as they were.
        if (id.isNotEmpty()) {
            selectedItemIDs.remove(id)
            // The ID goes in before the ID of the item that now follows it, or is appended when it
            // became last or that ID is not found.
            val next = if (to + 1 < selectedItems.size) selectedItemIDs.indexOf(selectedItems[to + 1].id) else -1
            selectedItemIDs.add(if (next >= 0) next else selectedItemIDs.size, id)
            requestModelBuild()
        }
    }

    private fun removeItemFromSelected(item: ConfigMenuRessort) {
        settingsChanged = true
        // Removes only the first occurrence of the ID and of the ressort.
        selectedItemIDs.remove(item.id)
        selectedItems.remove(item)
        requestModelBuild()
    }

    /**
     * The first header must stay at position 0, since the drag callback subtracts one for it.
     */
    override fun buildModels() {
        val sectionAuswahl = SectionHeaderBindingModel_()
        sectionAuswahl.id("section 1")
        sectionAuswahl.marginTop(false)
        sectionAuswahl.text("Auswahl für die Startseite:")
        add(sectionAuswahl)
        addSelectedRessorts()
        val sectionRessorts = SectionHeaderBindingModel_()
        sectionRessorts.id("section 2")
        sectionRessorts.marginTop(true)
        sectionRessorts.text("Nicht im Schnellmenü:")
        add(sectionRessorts)
        var sectionRessortsCounter = 0
        for (mrc in config.menuRessorts!!) {
            val last = config.menuRessorts!!.size - 1 == sectionRessortsCounter
            addMenuRessort(mrc, config, last)
            sectionRessortsCounter++
        }
    }

    fun getSettingsChanged(): Boolean {
        return settingsChanged
    }

    fun getConfig(): Config {
        return config
    }

    fun getFragment(): QuickmenuCustomizeFragment {
        return fragment
    }

    /**
     * Swaps the first location ID back to "lokales" when local is enabled, then persists the list.
     * The swap edits selectedItemIDs in place, so the in-memory list holds the key afterwards as
     * well.
     */
    fun saveState() {
        run {
            var i = 0
            val j = selectedItemIDs.size
            while (i < j) {
                if (selectedItemIDs[i] == locationId) {
                    if (RemoteSettings.localEnabled) {
                        // store the "lokales" key instead of the location id
                        selectedItemIDs[i] = "lokales"
                    }
                    break
                }
                i++
            }
        }
        repository.setSelectedItems(selectedItemIDs)
        Logger.d("saveSelectedItems: " + selectedItemIDs.joinToString())
    }

    companion object {

        /**
         * Seeds the stored selection, guarded by a preference flag: [lokales] when local is
         * enabled and a location id is known, otherwise an empty list. Once the flag is set, later
         * calls do nothing.
         */
        @JvmStatic
        fun initQuickmenuList(repository: LoadState, config: Config) {
            if (!LoadState.sharedPreferencesModule.getBooleanSynchronously("quickmenu_ressorts_initialized_key", false)) {
                val selected = ArrayList<String>()

                // store the "lokales" key once a location id is known
                if (RemoteSettings.localEnabled) {
                    val locationId: String = repository.getLocationId()
                    if (locationId.isNotEmpty()) {
                        selected.add("lokales")
                    }
                }
                repository.setSelectedItems(selected)
                LoadState.sharedPreferencesModule.putBooleanSynchronously("quickmenu_ressorts_initialized_key", true)
            }
        }
    }
}
