/*
 * Displays hotspot clusters on a map, with a side list, a search box and an embedded smart flow
 * reader. Each camera move calls loadLocations, which asks HotspotMapService for clusters in the
 * visible region on a background task. It then clears the map, hands the clusters to
 * hotSpotController, gives a flattened, distance-sorted list to the adapter, and adds one marker
 * per list item. A submitted search goes through filterLocations, which only moves the camera; the
 * camera change that follows reloads clusters with searchPattern applied. Map listeners exist only
 * after getMapAsync delivers the map, and readParameters runs after initMap. Lifecycle calls are
 * forwarded to the MapView.
 */
package com.evsanor.pressreader.android.hotspotmap.fragment

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ShareCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.net.HotspotMapService
import com.evsanor.pressreader.android.di.HotspotMapControllerComponent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.hotspotmap.R
import com.evsanor.pressreader.android.hotspotmap.controller.HotSpotController
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker
import com.evsanor.pressreader.android.hotspotmap.model.LatLngBounds
import com.evsanor.pressreader.android.hotspotmap.view.HotSpotAdapter
import com.evsanor.pressreader.android.hotspotmap.view.MapInfoWindowWrapper
import com.evsanor.pressreader.android.hotspotmap.view.MapWrapperLayout
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.permissions.PermissionHelper
import com.evsanor.pressreader.android.reading.SmartFlowViewInitParams
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.FlowRouterListener
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.search.SearchViewSuggestionAdapter
import com.evsanor.pressreader.android.tooltips.ToolTipView
import com.evsanor.pressreader.android.tooltips.ToolTipsDialog
import com.evsanor.pressreader.android.view.ComponentCallbacks2Ex
import com.evsanor.pressreader.android.view.utils.applyTopWindowInsets
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import io.reactivex.Single
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject
import kotlin.math.floor
import kotlin.math.ln
import timber.log.Timber

class HotspotMapFragment : BaseFragment() {

    /**
     * Info panel that is shown and faded in with the list on tablets, and faded out and set to
     * GONE by hideMenu.
     */
    private var mapViewInfo: View? = null
    private var searchView: SearchView? = null
    private var toolTipsDialog: ToolTipsDialog? = null
    private var homeButton: ImageView? = null

    /**
     * Holds a location restored from saved state only until onViewCreated passes it to
     * hotSpotController and clears it.
     */
    private var lastMyLocation: Location? = null
    /**
     * Current filter text. It is sent with every cluster request, saved and restored across
     * recreation, and compared in filterLocations so that a repeated query does nothing.
     */
    private var searchPattern: String? = null
    private var updateHotspotListProgress: View? = null
    /**
     * At most one request task is tracked: loadLocations and filterLocations cancel it before
     * replacing it, and onDestroyView cancels it so no result arrives for a destroyed view.
     */
    private var loadLocationsTask: AsyncTask<Void, Void, *>? = null
    /**
     * Stays null until getMapAsync delivers the map, so every use is null-guarded.
     */
    private var map: GoogleMap? = null

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Assigned in onViewCreated; handleBack and showActionBar read it, so they rely on setup
     * having got past that assignment.
     */
    private lateinit var flowRouterFragment: FlowRouterFragment

    @Inject
    lateinit var appConfiguration: AppConfiguration

    private var listViewEmpty: View? = null
    private var listViewHeaderText: TextView? = null
    private var listView: RecyclerView? = null
    /**
     * Container of the hotspot list; its visibility is the open or closed state of the menu (see
     * isOpenedMenu).
     */
    private var listViewStub: ViewGroup? = null
    private var fullScreenSwitch: FloatingActionButton? = null
    private var mapView: MapView? = null
    private var mapWrapperLayout: MapWrapperLayout? = null
    private var infoWindowWrapper: MapInfoWindowWrapper? = null
    private var hotSpotController: HotSpotController? = null
    private var toolbar: Toolbar? = null

    /**
     * Registered in onAttach and unregistered in onDetach; it passes low-memory events on to the
     * MapView.
     */
    private val componentCallbacks: ComponentCallbacks2Ex = object : ComponentCallbacks2Ex() {
        override fun onLowMemory() {
            mapView?.onLowMemory()
        }
    }
    /**
     * Starts true and becomes false once a place is requested through arguments. While it is
     * false, the first location fix no longer moves the camera.
     */
    private var showUserLocation = true

    companion object {
        /**
         * Milliseconds; the info panel fades in over twice this.
         */
        private const val ANIMATION_DURATION = 500

        /**
         * Arguments may carry southWestLat, southWestLng, northEastLat, northEastLng and search,
         * read once in readParameters; any non-empty bundle turns off auto-centring on the user.
         */
        fun newInstance(args: Bundle?): HotspotMapFragment =
            HotspotMapFragment().also {
                it.arguments = args
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View? {
        // The keys match those written in onSaveInstanceState; the location is only held here
        // until onViewCreated hands it on.
        if (savedViewState != null) {
            if (savedViewState.containsKey("mLastMyLocation")) {
                lastMyLocation =
                    savedViewState.get("mLastMyLocation") as Location?
            }
            if (savedViewState.containsKey("searchPattern")) {
                searchPattern = savedViewState.getString("searchPattern")
            }
        }

        return inflater.inflate(R.layout.fragment_hotspotmap, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // A resource flag opts into the LATEST map renderer; the callback only logs which renderer
        // was granted.
        if (resources.getBoolean(R.bool.force_new_google_maps_renderer)) {
            MapsInitializer.initialize(
                ServiceLocator.getInstance().context,
                MapsInitializer.Renderer.LATEST
            ) { renderer ->
                val status =
                    when (renderer) {
                        MapsInitializer.Renderer.LATEST -> "The latest version of the renderer is used."
                        MapsInitializer.Renderer.LEGACY -> "The legacy version of the renderer is used."
                        else -> "Unknown version of the renderer is used. Shouldn't happen"
                    }
                Timber.tag("HotspotMap").i(status)
            }
        }

        // Any exception during setup is logged, its message is shown as a toast, and the fragment
        // is popped from the back stack.
        try {
            view.applyTopWindowInsets()

            // If the hotspot already has a marker, it is selected, its info window is opened and
            // the camera pans to it. Otherwise the camera goes to its coordinates at the map's
            // maximum zoom. On phones the menu is always hidden afterwards.
            hotSpotController = object : HotSpotController(activity) {
                override fun showHotSpotMarker(hotspot: HotSpotInfoMarker) {
                    val map = this@HotspotMapFragment.map ?: return
                    if (hotspot.marker != null) {
                        val marker = hotspot.marker
                        hotSpotController?.lastHotSpot = hotspot
                        notifyDataSetChanged()
                        marker!!.showInfoWindow()
                        map.animateCamera(CameraUpdateFactory.newLatLng(marker.position))

                        // On a tablet with the list open, the list stays open. hideMenu only
                        // animates a VISIBLE list, so when the list is GONE the call just resets
                        // the home icon.
                        if (listViewStub != null) {
                            if (listViewStub != null && listViewStub!!.visibility == View.GONE) {
                                hideMenu()
                            }
                        } else {
                            hideMenu()
                        }
                    } else {
                        val cameraPosition = CameraPosition.Builder()
                            .target(LatLng(hotspot.lat, hotspot.lng))
                            .zoom(map.maxZoomLevel)
                            .build()
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                    }
                    if (!GlobalConfiguration.isTablet()) {
                        hideMenu()
                    }
                }
            }
            // Phones use the toolbar with its own search stub; tablets inflate a different stub in
            // initSearchView.
            if (!GlobalConfiguration.isTablet()) {

                toolbar = view.findViewById(R.id.toolbar)
                toolbar?.let {
                    it.visibility = View.VISIBLE
                    val searchStub = it.findViewById<ViewStub>(R.id.searchPhoneStub)
                    searchStub.inflate()
                    it.setContentInsetsAbsolute(0, 0)
                    it.setPadding(0, 0, 0, 0)
                    it.elevation = GlobalConfiguration.getDimensionSize(4).toFloat()
                }
            }
            val hotSpotParent =
                view.findViewById<View>(if (GlobalConfiguration.isTablet()) R.id.hotSpotParentTablet else R.id.hotSpotParent)
            hotSpotParent.visibility = View.VISIBLE

            // The embedded flow opens in search mode. On phones its listener hides the toolbar
            // while it shows content and restores it when it empties.
            val smartFlow = view.findViewById<FragmentContainerView>(R.id.smart_flow)
            flowRouterFragment = smartFlow.getFragment()
            flowRouterFragment.init(
                FlowMode.Search,
                SmartFlowViewInitParams()
            )

            flowRouterFragment.setListener(object : FlowRouterListener() {
                override fun onVisibilityChanged() {
                    if (!GlobalConfiguration.isTablet()) {
                        showActionBar(!flowRouterFragment.isNotEmpty)
                    }
                }

                override fun onBackPressed() {
                    flowRouterFragment.close()
                }

                override fun showCommentsView(article: Article) {
                    flowRouterFragment.openComments(article)
                }
            })

            // The floating buttons sit top-end in a horizontal row on tablets and bottom-end in a
            // vertical column on phones.
            val floatButtons: LinearLayout? = view.findViewById(R.id.floatButtons)
            val flBtnsLP = if (floatButtons != null) floatButtons.layoutParams else null
            if (flBtnsLP is FrameLayout.LayoutParams) {
                flBtnsLP.gravity =
                    (if (GlobalConfiguration.isTablet()) Gravity.TOP else Gravity.BOTTOM) or Gravity.END
            }
            if (floatButtons != null) {
                floatButtons.orientation =
                    if (GlobalConfiguration.isTablet()) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
            }
            // Non-empty arguments mean a place was requested. Setting this before the map loads
            // stops onMapLoaded and the first location fix from moving the camera to the user.
            val arguments = arguments
            if (arguments != null && !arguments.isEmpty) {
                showUserLocation = false
            }
            createTips()
            if (lastMyLocation != null) {
                hotSpotController?.lastMyLocation = lastMyLocation
                lastMyLocation = null
            }
            listViewStub = view.findViewById(R.id.listview_stub)
            // On tablets the list is a fixed-width side panel. On phones it spans the full width
            // below a margin the height of the action bar.
            if (GlobalConfiguration.isTablet()) {
                val listViewStubLP =
                    if (listViewStub != null) listViewStub!!.layoutParams else null
                listViewStubLP?.width = GlobalConfiguration.getDimensionSize(320)
            } else {
                val listViewStubLP =
                    if (listViewStub != null) listViewStub!!.layoutParams else null
                if (listViewStubLP is ViewGroup.MarginLayoutParams) {
                    listViewStubLP.topMargin =
                        view.resources.getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material)
                }
                listViewStubLP?.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            mapViewInfo = view.findViewById(R.id.mapview_info)
            mapView = view.findViewById(R.id.mapview)
            // No saved bundle is passed, so the MapView restores none of its own state; the camera
            // comes from location or arguments instead.
            mapView?.onCreate(null)
            initListView(view)
            initSearchView(view)
            // initMap must run before readParameters so that listeners are in place when the
            // requested bounds move the camera.
            mapView?.let { mapView ->
                mapView.getMapAsync { map ->
                    initMap(map, view)
                    readParameters()
                }
            }
            view.findViewById<View>(R.id.hotspotmap_sponsor)?.setOnClickListener {
                onSponsorClicked()
            }
            // The sponsor link and its divider are removed in smart edition mode.
            if (appConfiguration.appMode.isSmartEdition) {
                view.findViewById<View>(R.id.hotspotmap_sponsor)?.toGone()
                view.findViewById<View>(R.id.hotspotmap_sponsor_divider)?.toGone()
            }
            // The menu starts closed without animation on phones and on portrait tablets; in
            // landscape on a tablet it stays open.
            if (!GlobalConfiguration.isTablet() || view.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                hideMenu(false)
            }
        } catch (e: Exception) {
            Timber.tag("HotspotMap").e(e)
            Toast.makeText(activity, e.message, Toast.LENGTH_LONG).show()
            routerFragment?.popBackStack()
        }
    }

    /**
     * Opens a share chooser addressed to the hotspot_email string with the message/rfc822 type, so
     * mail apps are offered.
     */
    private fun onSponsorClicked() {
        ShareCompat.IntentBuilder(requireActivity())
            .setEmailTo(arrayOf(ServiceLocator.getInstance().context.getString(R.string.hotspot_email)))
            .setType("message/rfc822")
            .startChooser()
    }


    /**
     * Each lifecycle step is forwarded to the MapView, which needs these calls to load and draw.
     */
    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    /**
     * Marks the hotspot map button as active in the navigation bar every time the fragment
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        ServiceLocator.getInstance().navBarController.setNavigationButtonActive(
            this@HotspotMapFragment,
            NavigationBarController.NavigationBarButtonName.HOTSPOT_MAP
        )
    }

    /**
     * Injection happens here, so appConfiguration is ready before onViewCreated reads appMode.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.registerComponentCallbacks(componentCallbacks)
        ServiceLocator.getInstance().analyticsTracker.PR_Hotspot_Map(requireActivity())

        HotspotMapControllerComponent.getComponent().inject(this)
    }

    override fun onPause() {
        super.onPause()
        searchView?.onPause()
        mapView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onDetach() {
        super.onDetach()
        activity?.unregisterComponentCallbacks(componentCallbacks)
    }

    /**
     * Cancelling with interruption stops a pending onPostExecute, which would otherwise add
     * markers to a map that has been torn down. The map's location layer, markers and location
     * listener are then cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView?.onDestroy()
        loadLocationsTask?.cancel(true)
        loadLocationsTask = null
        searchView?.onDestroy()
        hotSpotController?.onDestroy()
        if (map != null) {
            map!!.isMyLocationEnabled = false
        }
        if (map != null) {
            map!!.clear()
        }
        if (map != null) {
            map!!.setOnMyLocationChangeListener(null)
        }
    }

    /**
     * The location comes from the controller rather than the field, because the field is nulled
     * once onViewCreated hands its value over.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("mLastMyLocation", hotSpotController?.lastMyLocation)
        outState.putString("searchPattern", searchPattern)
    }

    /**
     * The toolbar is shown only when requested and the flow is empty, and it is only changed while
     * activityAsBase is non-null.
     */
    fun showActionBar(show: Boolean) {
        val visible = show && !flowRouterFragment.isNotEmpty

        if (activityAsBase != null) {
            toolbar?.visibility = if (!visible) View.GONE else View.VISIBLE
        }
    }


    /**
     * Enabling the location layer can throw when the permission is missing. That is logged here,
     * and onRequestPermissionsResult tries again.
     */
    private fun initMap(map: GoogleMap?, view: View) {
        this.map = map
        try {
            this.map?.isMyLocationEnabled = true
        } catch (t: Throwable) {
            Timber.e(t)
        }
        // The first fix moves the camera only when no location is known yet and no place was
        // requested; every fix becomes the controller's location.
        this.map?.setOnMyLocationChangeListener { location ->
            if (hotSpotController?.lastMyLocation == null && showUserLocation) {
                moveToPosition(location)
            }
            hotSpotController?.lastMyLocation = location
        }
        // Built-in zoom, my-location and map-toolbar controls are turned off; the layout has its
        // own my-location button.
        val uiSettings = if (this.map != null) this.map!!.uiSettings else null
        uiSettings?.isZoomControlsEnabled = false
        uiSettings?.isMyLocationButtonEnabled = false
        uiSettings?.isMapToolbarEnabled = false

        // A tap on empty map clears the selection so the list drops its highlight.
        this.map?.setOnMapClickListener {
            hotSpotController?.lastHotSpot = null
            notifyDataSetChanged()
        }

        // Returning false keeps the map's default marker behaviour: it centres on the marker and
        // opens its info window.
        this.map?.setOnMarkerClickListener { marker ->
            hotSpotController?.let { controller ->
                controller.lastHotSpot =
                    if (controller != null) controller.findHotSpotByMarker(marker) else null
            }
            notifyDataSetChanged()
            false
        }

        // Every camera change, including those caused by search, reloads clusters for the new
        // visible region.
        this.map?.setOnCameraChangeListener { cameraPosition ->
            loadLocations(cameraPosition)
        }

        mapWrapperLayout = view.findViewById(R.id.map_relative_layout)
        mapWrapperLayout?.init(
            this.map,
            GlobalConfiguration.getDimensionSize(39)
        )

        // The info window's show-more action closes the window, clears the selection and fits the
        // camera to the hotspot's ne and sw corners with getDimensionSize(40) padding.
        val contents = activity?.layoutInflater?.inflate(R.layout.hotspotmap_infowindow, null)
        if (hotSpotController != null && contents != null) {
            val controller = hotSpotController!!
            infoWindowWrapper = object : MapInfoWindowWrapper(contents, controller) {
                override fun showMoreClicked(hotspot: HotSpotInfoMarker) {
                    hotspot?.let {
                        it.marker?.hideInfoWindow()
                        controller.lastHotSpot = null
                        val northEast = LatLng(hotspot.ne.lat, hotspot.ne.lng)
                        val southWest = LatLng(hotspot.sw.lat, hotspot.sw.lng)
                        val bounds = com.google.android.gms.maps.model.LatLngBounds(southWest, northEast)
                        val cameraUpdate =
                            CameraUpdateFactory.newLatLngBounds(
                                bounds,
                                GlobalConfiguration.getDimensionSize(40)
                            )
                        this@HotspotMapFragment.map?.animateCamera(cameraUpdate)
                    }
                }
            }
        }
        // Only markers the controller maps to a hotspot get the custom window. Null from both
        // methods leaves the map's default window.
        map?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View? {
                val hotspot = hotSpotController?.findHotSpotByMarker(marker) ?: return null

                infoWindowWrapper?.setMarker(marker, hotspot)
                mapWrapperLayout?.setMarkerWithInfoWindow(marker, infoWindowWrapper?.vInfoWindow)
                return infoWindowWrapper?.vInfoWindow
            }

            override fun getInfoContents(arg0: Marker): View? {
                return null
            }
        })

        view.findViewById<View>(R.id.mapview_mylocation).setOnClickListener { onMyLocationClicked() }

        // The suggestion adapter is attached after the map is set, because its searches read the
        // map's max zoom.
        askLocationPermission()
        searchView?.setSuggestionAdapter(HotSpotSuggestionAdapter(searchView!!))

        // Centres on the user once tiles have loaded, if a location is already known and no place
        // was requested.
        map?.setOnMapLoadedCallback {
            if (showUserLocation) {
                onMyLocationClicked()
            }
        }

    }

    /**
     * Permission is requested on each tap; the camera moves only when a location is already known.
     */
    private fun onMyLocationClicked() {
        askLocationPermission()
        hotSpotController?.lastMyLocation?.let { location ->
            moveToPosition(location)
        }
    }

    private fun askLocationPermission() {
        activity?.let { activity ->
            PermissionHelper.askPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * Reads the last fix from the best enabled provider and applies the same first-fix rule as the
     * map listener. Errors, such as a missing permission, are logged.
     */
    private fun readLastKnownLocation() {
        try {
            val locationManager = (activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            locationManager?.let { locationManager ->
                val bestProvider = locationManager.getBestProvider(Criteria(), true)
                if (bestProvider != null && !bestProvider.isEmpty()) {
                    val location = locationManager.getLastKnownLocation(bestProvider)
                    if (location != null) {
                        if (hotSpotController?.lastMyLocation == null
                            && showUserLocation
                        ) {
                            moveToPosition(location)
                        }
                        hotSpotController?.lastMyLocation = location
                    }
                }
            }
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    /**
     * The branch runs whenever fine location was among the requested permissions, without reading
     * grantResults. A failure to enable the layer is logged, and the last known location is read
     * either way.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (permissions.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            try {
                this.map?.isMyLocationEnabled = true
            } catch (t: Throwable) {
                Timber.e(t)
            }

            readLastKnownLocation()
        }

    }

    /**
     * Back closes the flow first, then the phone menu; false lets the host handle it.
     */
    override fun handleBack(): Boolean {
        if (flowRouterFragment.isNotEmpty) {
            flowRouterFragment.onBackPressed()
            return true
        }

        if (isOpenedMenu && !GlobalConfiguration.isTablet()) {
            hideMenu()
            return true
        }

        return false
    }

    /**
     * The adapter shares hotSpotController with the map, so selection state is common to both. The
     * full-screen switch is shown only on tablets.
     */
    private fun initListView(view: View) {
        listView = view.findViewById(R.id.listview)
        listView?.layoutManager = LinearLayoutManager(activity)
        listViewEmpty = view.findViewById(R.id.listview_emptyview)
        listViewHeaderText = view.findViewById(R.id.listview_header_text)
        updateHotspotListProgress = view.findViewById(R.id.update_hotspot_list)
        listView?.adapter = HotSpotAdapter(activity, hotSpotController)
        fullScreenSwitch = view.findViewById(R.id.listview_switch)
        if (GlobalConfiguration.isTablet()) {
            fullScreenSwitch?.show()
        } else {
            fullScreenSwitch?.hide()
        }
        fullScreenSwitch?.setOnClickListener { toggleMenuVisibility() }

    }

    /**
     * When no home button exists in the layout, a detached ImageView stands in, so later icon and
     * click calls need no null check.
     */
    private fun initSearchView(view: View) {
        if (GlobalConfiguration.isTablet()) {
            val searchViewStub = view.findViewById<ViewStub>(R.id.searchStub)
            searchViewStub.inflate()
        }
        homeButton = view.findViewById(R.id.toolbarIconHome)
        if (homeButton == null) {
            homeButton = ImageView(activity)
        }
        homeButton?.setOnClickListener { toggleMenuVisibility() }
        searchView = view.findViewById(R.id.search)
        searchView?.let { searchView ->
            val rootView = view.findViewById<ViewGroup>(R.id.rootView)
            rootView?.addView(searchView.createTint())

            // Back in the search field closes the menu; with setResetTextOnBack(true) the text is
            // also reset.
            searchView.setListener(object : SearchView.Listener() {
                override fun onBackPressed() {
                    hideMenu()
                }
            })
            searchView.setResetTextOnBack(true)
            searchView.setHint(ServiceLocator.getInstance().context.getString(R.string.search_hotspots))
            // Submitting filters with trimmed text. A text change filters only once the field is
            // empty, which brings back the unfiltered clusters; typing alone never reloads the
            // map.
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener() {
                override fun onQueryTextSubmit(query: String): Boolean {
                    filterLocations(query.trim { it <= ' ' })
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    if (TextUtils.isEmpty(newText.trim { it <= ' ' })) {
                        filterLocations(newText.trim { it <= ' ' })
                        return true
                    }
                    return false
                }
            })

            // Restores the saved query without submitting it.
            if (!TextUtils.isEmpty(searchPattern)) {
                searchView.setQuery(searchPattern, false)
            }
            searchView.isIconifiedByDefault = false
        }

    }

    private fun toggleMenuVisibility() {
        if (isOpenedMenu) {
            hideMenu()
        } else {
            showMenu()
        }
    }

    /**
     * The menu counts as open only while the list container exists and is VISIBLE.
     */
    private val isOpenedMenu: Boolean
        get() = listViewStub != null && listViewStub!!.visibility == View.VISIBLE

    /**
     * With empty text, suggestions come from the parent adapter. Otherwise they come from a
     * location search near the user at the map's max zoom (0 before the map exists); errors become
     * an empty list.
     */
    private inner class HotSpotSuggestionAdapter(searchView: SearchView) :
        SearchViewSuggestionAdapter(searchView) {
        override fun getArea(): Int =
            2

        override fun getHotSpots(text: String): Single<List<HotSpotInfo>> =
            if (TextUtils.isEmpty(text)) {
                super.getHotSpots(text)
            } else {
                HotspotMapService.searchHotZoneLocations(
                    hotSpotController?.lastMyLocation,
                    map?.maxZoomLevel?.toInt() ?: 0,
                    text
                ).onErrorReturn { listOf() }

            }

        /**
         * Hides the keyboard and tracks which hotspot suggestion was picked.
         */
        override fun onHotSpotInfoMarkerClick(item: HotSpotInfo) {
            searchView?.hideKeyboard()
            ServiceLocator.getInstance().analyticsTracker.PR_Search_Dropdown_Clicked(requireActivity(), "hotspot", item.title)
        }
    }


    /**
     * Needs the map and ignores a query equal to the current one. An empty query reloads the
     * current camera region without a filter. Otherwise the background request only finds bounds,
     * and the camera move that follows triggers loadLocations with the new pattern.
     */
    private fun filterLocations(query: String) {
        if (map == null) {
            return
        }
        if (query == searchPattern) {
            return
        }
        searchPattern = query

        if (TextUtils.isEmpty(query)) {
            loadLocations(map?.cameraPosition)
            return
        }
        if (loadLocationsTask != null) {
            loadLocationsTask!!.cancel(true)
        }

        // Read on the main thread before the task starts; the worker then reads searchPattern when
        // it runs.
        val zoomLevel = map?.maxZoomLevel?.toInt()
        loadLocationsTask = object : AsyncTask<Void, Void, Pair<LatLngBounds, HotSpotInfo>?>() {
            @Deprecated("Deprecated in Java")
            override fun doInBackground(vararg params: Void?): Pair<LatLngBounds, HotSpotInfo>? {
                // Any failure becomes null, which onPostExecute treats as no bounds.
                return try {
                    HotspotMapService.searchHotZoneClustersWithBounds(
                        hotSpotController?.lastMyLocation,
                        zoomLevel ?: 0,
                        searchPattern
                    ).blockingGet()
                } catch (t: Throwable) {
                    Timber.tag("filterLocations").e(t)
                    null
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onPostExecute(result: Pair<LatLngBounds, HotSpotInfo>?) {
                // A replaced or destroyed task drops its result.
                if (!isCancelled) {
                    if (result?.first != null) {
                        val item = result.second
                        val mapRange =
                            result.first.northEast.lng - result.first.southWest.lng
                        // A negative difference means the bounds cross the ±180° meridian: ne.lng
                        // −170 and sw.lng 170 give −340, corrected to 20 degrees. With a 1080 px
                        // map, 1080·360/20/256 ≈ 75.9, and log2 gives about 6.25, floored to 6. A
                        // zero width yields ln(0), negative infinity, which falls to the fallbacks
                        // below.
                        val lngDeltaDegrees = if (mapRange < 0) 360 + mapRange else mapRange

                        // Zoom level at which the longitude span fills the map width (256 px tiles)
                        val zoom = floor(ln((mapView?.width ?: 0) * 360 / lngDeltaDegrees / 256) / ln(2.0))

                        val location = hotSpotController?.lastMyLocation
                        val northEast =
                            LatLng(result.first.northEast.lat, result.first.northEast.lng)
                        val southWest =
                            LatLng(result.first.southWest.lat, result.first.southWest.lng)

                        val bounds = com.google.android.gms.maps.model.LatLngBounds(southWest, northEast)

                        val map = map
                        if (map != null) {
                            // If the span fits above the minimum zoom, the camera fits the bounds
                            // with padding. Otherwise it centres at minimum zoom on the user when
                            // they lie inside the bounds, or on the returned hotspot when they do
                            // not.
                            val cameraUpdate =
                                if (zoom > map.minZoomLevel) {
                                    CameraUpdateFactory.newLatLngBounds(
                                        bounds,
                                        GlobalConfiguration.getDimensionSize(40)
                                    )
                                } else if (location != null && bounds.contains(
                                        LatLng(
                                            location.latitude,
                                            location.longitude
                                        )
                                    )
                                ) {
                                    val cameraPosition = CameraPosition.Builder()
                                        .target(LatLng(location.latitude, location.longitude))
                                        .zoom(map.minZoomLevel)
                                        .build()
                                    CameraUpdateFactory.newCameraPosition(cameraPosition)
                                } else {
                                    val cameraPosition = CameraPosition.Builder()
                                        .target(LatLng(item.lat, item.lng))
                                        .zoom(map.minZoomLevel)
                                        .build()
                                    CameraUpdateFactory.newCameraPosition(cameraPosition)
                                }

                            map.animateCamera(cameraUpdate)
                        }
                    } else {
                        // No bounds found: the current region is reloaded, now with the new
                        // searchPattern.
                        loadLocations(map?.cameraPosition)
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * The zoom and visible region are captured on the main thread before the worker starts, and
     * the progress view shows until the result is applied.
     */
    private fun loadLocations(cameraPosition: CameraPosition?) {
        if (loadLocationsTask != null) {
            loadLocationsTask!!.cancel(true)
        }
        val zoomLevel = cameraPosition?.zoom?.toInt()
        val visibleRegion = map?.projection?.visibleRegion
        if (updateHotspotListProgress != null) {
            updateHotspotListProgress!!.visibility = View.VISIBLE
        }
        loadLocationsTask = object : AsyncTask<Void, Void, Void>() {
            // hotSpotList holds one entry per returned cluster and becomes the controller's
            // hotspots. hotSpotLocationList is the flattened, sorted list shown in the adapter.
            // hotSpotsTotal sums totalLocations for the header.
            private var hotSpotList: MutableList<HotSpotInfoMarker>? = null
            private var hotSpotLocationList: MutableList<HotSpotInfoMarker>? = null
            private var hotSpotsTotal = 0

            // Sends the visible corners, zoom, user location and filter; any error is logged and
            // gives null.
            private fun doRequest(
                norteastLat: Double,
                northeastLng: Double,
                southwestLat: Double,
                southwestLng: Double
            ): JsonElement? {
                return try {
                    HotspotMapService.searchHotZoneClusters(
                        hotSpotController?.lastMyLocation,
                        zoomLevel ?: 0,
                        norteastLat,
                        northeastLng,
                        southwestLat,
                        southwestLng,
                        searchPattern
                    ).blockingGet()
                } catch (t: Throwable) {
                    Timber.e(t)
                    null
                }
            }

            @Deprecated("Deprecated in Java")
            override fun doInBackground(vararg params: Void?): Void? {
                val response = if (visibleRegion != null) doRequest(
                    visibleRegion.latLngBounds.northeast.latitude,
                    visibleRegion.latLngBounds.northeast.longitude,
                    visibleRegion.latLngBounds.southwest.latitude,
                    visibleRegion.latLngBounds.southwest.longitude
                ) else null

                // Only a non-empty JSON array is parsed; any other response leaves both lists
                // null.
                if (response != null && !isCancelled && response.isJsonArray) {
                    val array = response.asJsonArray
                    if (array != null && array.size() > 0) {
                        this.hotSpotList = ArrayList(array.size())
                        for (i in 0 until array.size()) {
                            val hotspotMarker = HotSpotInfoMarker(array.get(i).asJsonObject)
                            hotSpotsTotal += hotspotMarker.totalLocations
                            hotSpotList?.add(hotspotMarker)
                        }
                        // When the totals equal the entry count, the cluster list is reused as is.
                        // Otherwise each cluster is followed by its moreLocations: totals 1, 4 and
                        // 1 over 3 entries give 6 ≠ 3, so the list is flattened.
                        if (hotSpotsTotal != array.size()) {
                            this.hotSpotLocationList = ArrayList(hotSpotsTotal)
                            hotSpotList!!.forEach { hotspot ->
                                hotSpotLocationList?.add(hotspot)

                                if (hotspot.moreLocations != null) {
                                    hotspot.moreLocations.forEach {
                                        hotSpotLocationList?.add(it as HotSpotInfoMarker)
                                    }
                                }
                            }
                        } else {
                            this.hotSpotLocationList = hotSpotList
                        }
                        // Sorted by ascending distance; sortWith is stable, so equal distances
                        // keep their response order.
                        hotSpotLocationList?.sortWith { object1, object2 ->
                            if (object1.distance < object2.distance) -1 else if (object1.distance == object2.distance) 0 else 1
                        }
                    }
                }
                return null
            }

            @Deprecated("Deprecated in Java")
            override fun onPostExecute(aVoid: Void?) {
                // The controller's hotspots and the map's markers are emptied first. A failed or
                // empty response therefore leaves the map bare and takes the empty branch, while
                // the adapter keeps its previous items.
                if (!isCancelled) {
                    hotSpotController?.hotSpots = ArrayList<HotSpotInfoMarker>()
                    map?.clear()
                    if (hotSpotList != null && hotSpotLocationList != null) {
                        hotSpotController?.hotSpots = hotSpotList!!
                        (listView?.adapter as HotSpotAdapter).items = hotSpotLocationList!!
                    }
                    notifyDataSetChanged()

                    // An empty result hides the list, clears the selection and shows a 0 of 0
                    // header.
                    if (hotSpotController?.hotSpots?.isEmpty() == true) {
                        listView?.visibility = View.GONE
                        hotSpotController?.lastHotSpot = null
                        listViewHeaderText?.let {
                            var str = ServiceLocator.getInstance().context.getString(
                                R.string.showing_count_total,
                                "0",
                                "0"
                            )
                            str = str.uppercase(Locale.getDefault())
                            it.text = str
                        }
                    } else {
                        // The header shows the adapter's row count against the summed location
                        // total, in upper case.
                        listViewHeaderText?.let {
                            var str = ServiceLocator.getInstance().context.getString(
                                R.string.showing_count_total,
                                listView?.adapter?.itemCount.toString(),
                                hotSpotsTotal.toString()
                            )
                            str = str.uppercase(Locale.getDefault())
                            it.text = str
                        }
                        listView?.visibility = View.VISIBLE
                        listViewEmpty?.visibility = View.GONE
                        // One marker is added per adapter row, not per cluster. If a row equals
                        // the previous selection, its info window reopens and the list scrolls to
                        // it.
                        val items = (listView?.adapter as HotSpotAdapter).items
                        var i = 0
                        val n = items.size
                        while (i < n) {
                            val item = items[i]
                            item.marker = map?.addMarker(item.markerOptions)
                            if (item == hotSpotController?.lastHotSpot) {
                                item.marker?.showInfoWindow()
                                listView?.smoothScrollToPosition(i)
                            }
                            i++
                        }
                    }
                    if (updateHotspotListProgress != null) {
                        updateHotspotListProgress!!.visibility = View.GONE
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Posts to the UI thread so it can be called from any thread; each call also schedules the
     * tooltips for 2000 ms later.
     */
    internal fun notifyDataSetChanged() {
        activity?.runOnUiThread {
            listView?.adapter?.notifyDataSetChanged()
            toolTipsDialog?.showDelayed(2000)
        }
    }

    internal fun hideMenu() {
        hideMenu(true)
    }

    /**
     * The animated path runs only while the list is VISIBLE: the info panel fades out, the list
     * slides left by its own width, and then both become GONE. The immediate path sets the end
     * state directly.
     */
    private fun hideMenu(animated: Boolean) {
        homeButton?.setImageResource(R.drawable.ic_menu_24dp)
        if (animated) {
            if (listViewStub != null && listViewStub!!.visibility == View.VISIBLE) {
                if (mapViewInfo != null) {
                    val infoObjectAnimator =
                        ObjectAnimator.ofFloat(mapViewInfo, View.ALPHA, 0f).setDuration(
                            ANIMATION_DURATION.toLong()
                        )
                    infoObjectAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            mapViewInfo!!.visibility = View.GONE
                            fullScreenSwitch?.setImageResource(R.drawable.mm_shrink)
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    infoObjectAnimator.start()
                }
                if (listViewStub != null) {
                    val animation = ObjectAnimator.ofFloat(
                        listViewStub,
                        View.TRANSLATION_X,
                        listViewStub!!.translationX,
                        -listViewStub!!.measuredWidth.toFloat()
                    )
                    animation.duration = ANIMATION_DURATION.toLong()
                    animation.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationEnd(animation: Animator) {
                            listViewStub!!.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    animation.start()
                }
            }
        } else {
            if (mapViewInfo != null) {
                mapViewInfo!!.visibility = View.GONE
            }
            fullScreenSwitch?.setImageResource(R.drawable.mm_shrink)
            if (listViewStub != null) {
                listViewStub!!.visibility = View.GONE
            }
        }
    }

    /**
     * Opens only from GONE. The list is made VISIBLE first so it can slide in from minus its width
     * to 0; tablets also fade in the info panel.
     */
    private fun showMenu() {
        homeButton?.setImageResource(R.drawable.ic_contents_black)
        if (listViewStub != null && listViewStub!!.visibility == View.GONE) {
            fullScreenSwitch?.setImageResource(R.drawable.mm_expand)
            if (listViewStub != null) {
                listViewStub!!.visibility = View.VISIBLE
                val animation = ObjectAnimator.ofFloat(
                    listViewStub,
                    View.TRANSLATION_X,
                    -listViewStub!!.measuredWidth.toFloat(),
                    0f
                )
                animation.duration = ANIMATION_DURATION.toLong()
                animation.start()
            }
            if (GlobalConfiguration.isTablet() && mapViewInfo != null) {
                mapViewInfo!!.visibility = View.VISIBLE
                val infoObjectAnimator =
                    ObjectAnimator.ofFloat(mapViewInfo, View.ALPHA, 1f)
                        .setDuration(((ANIMATION_DURATION * 2).toLong()))
                infoObjectAnimator.start()
            }
        }
    }

    /**
     * Centres on a location at a fixed zoom of 10.
     */
    private fun moveToPosition(location: Location) {
        val cameraPosition = CameraPosition.Builder()
            .target(LatLng(location.latitude, location.longitude))
            .zoom(10f)
            .build()
        map?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * Arguments are used once: bounds move the camera, and a search query with no bounds runs
     * filterLocations. With bounds, the query is only stored, so the camera change from those
     * bounds loads clusters with it. The finally block swaps in an empty bundle so a recreated
     * fragment neither repeats this nor turns off auto-centring.
     */
    private fun readParameters() {
        val arguments = arguments ?: return

        if (!arguments.isEmpty) {
            showUserLocation = false
            try {
                var bounds: com.google.android.gms.maps.model.LatLngBounds? = null
                if (arguments.containsKey("southWestLat") && arguments.containsKey("southWestLng") && arguments.containsKey(
                        "northEastLat"
                    ) && arguments.containsKey("northEastLng")
                ) {
                    val southWest =
                        LatLng(
                            arguments.getDouble("southWestLat"),
                            arguments.getDouble("southWestLng")
                        )
                    val northEast =
                        LatLng(
                            arguments.getDouble("northEastLat"),
                            arguments.getDouble("northEastLng")
                        )
                    bounds = com.google.android.gms.maps.model.LatLngBounds(southWest, northEast)
                    val cameraUpdate =
                        CameraUpdateFactory.newLatLngBounds(
                            bounds,
                            GlobalConfiguration.getDimensionSize(40)
                        )
                    map?.animateCamera(cameraUpdate)
                }

                val query = arguments.getString("search")
                if (query != null && query.isNotEmpty()) {
                    searchView?.setQuery(query, false)
                    if (bounds == null) {
                        filterLocations(query)
                    } else {
                        searchPattern = query
                    }
                }
            } finally {
                setArguments(Bundle())
            }
        }
    }

    /**
     * Tooltip dialog for the map. Tips are not loaded while offline; otherwise the general and
     * list-header tips are requested, and their texts are filled in, the general one with the app
     * name inserted.
     */
    private fun createTips() {
        val activity = activity
        val view = LayoutInflater.from(activity).inflate(R.layout.hotspotmap_tooltip, null)
        toolTipsDialog = object : ToolTipsDialog(activity, view) {
            override fun prepareTips(tips: List<String>) {
                if (!NetworkConnectionManager.isNetworkAvailable()) {
                    return
                }
                ServiceLocator.getInstance().userSettings.loadTips(
                    tips,
                    "hotspot_map_general",
                    "hotspot_map_list_header"
                )
            }

            override fun configureTips(view: View, tips: List<String>) {
                val tipsGeneral = view.findViewById<ToolTipView>(R.id.tipsGeneral)
                val tipsListHeader = view.findViewById<ToolTipView>(R.id.tipsListHeader)
                val hotspotsGeneral = tipsGeneral?.getTextView()
                if (hotspotsGeneral != null) {
                    hotspotsGeneral.text =
                        ServiceLocator.getInstance().context.getString(
                            R.string.hotspots_general,
                            ServiceLocator.getInstance().context.getString(R.string.app_name)
                        )
                }
                if (tipsListHeader != null) {
                    val textView = tipsListHeader.getTextView()
                    textView?.setText(R.string.hotspots_listheader)
                }
            }
        }
    }

}
