/*
 * A date picker view that shows which dates have issues, in a paged grid that switches between
 * day, month and year views. It is either embedded directly or, in inline mode, shown as a text
 * row that opens the grid in a popup. CalendarViewState groups the issue dates by year and month
 * and tracks the displayed year, month and page of years. updateTable rebuilds the grid for one
 * view type and wires the previous/next buttons through changePage and the title to the next view
 * type. A tapped day goes through changeSelectedDate to the Listener, and setData only updates
 * state, so callers redraw with updateView.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.utils.areDatesSameDay
import com.evsanor.pressreader.android.navigation.NavigationController

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Hashtable
import java.util.Locale

/**
 * The styleable `inline` attribute, read once in init, decides which layout is built: the grid
 * itself, or the inline row with the grid created later for the popup.
 */
class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {


    /**
     * Receives tapped dates and is asked to load more data before each page or view change.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
    /**
     * Formats the DAY view title, and the inline text once setFullDate(false) has been called.
     */
    private val monthFormatter: SimpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
    private val monthTitleFormatter: SimpleDateFormat =
        SimpleDateFormat("MMM", Locale.getDefault())
    /**
     * Built from a string resource pattern; it is the inline text format until setFullDate(false)
     * is called.
     */
    private val fullDateFormatter: SimpleDateFormat
    private val calendarViewState: CalendarViewState
    private val isInlineMode: Boolean

    /**
     * Set by createCalendarTableLayout: in init for non-inline mode, otherwise by the first
     * showPopup, so it is null until then.
     */
    private var calendarTable: CalendarTable? = null
    private var dateFormatterCurrent: SimpleDateFormat
    private var topBorder: View? = null
    /**
     * The day cell last tapped; it is cleared in updateView because redrawing replaces every cell.
     */
    private var selectedBtn: TextView? = null
    private var inlineSpinner: TextView? = null
    private var subTitle: TextView? = null
    private var inlineLayout: RelativeLayout? = null
    private var arrowIcon: ImageView? = null
    private var calendarIcon: ImageView? = null
    private var popupWindow: PopupWindow? = null

    init {
        this.contentDescription = resources.getString(R.string.calendar_desc)
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView)
        // The finally block recycles the TypedArray even if reading the attribute throws.
        isInlineMode = try {
            a.getBoolean(R.styleable.CalendarView_inline, false)
        } finally {
            a.recycle()
        }

        fullDateFormatter = SimpleDateFormat(
            context.getString(R.string.date_format_1),
            Locale.getDefault()
        )
        dateFormatterCurrent = fullDateFormatter
        calendarViewState = CalendarViewState()

        // In non-inline mode the inline row views are never looked up and stay null, so every
        // later use of them goes through safe calls.
        if (!isInlineMode) {
            addView(createCalendarTableLayout())
        } else {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.pr_calendar_inline, this, true)
            topBorder = findViewById(R.id.top_border)
            inlineSpinner = findViewById(R.id.calendarText)
            subTitle = findViewById(R.id.calendar_sub_text)
            inlineLayout = findViewById(R.id.inlineLayout)
            arrowIcon = findViewById(R.id.arrowIcon)
            calendarIcon = findViewById(R.id.textIcon)
        }
    }

    /**
     * Holds the navigation position (year, month, page of years, view type) and the issue dates
     * indexed by year and month. Months use the 0-based Calendar.MONTH numbering throughout.
     */
    inner class CalendarViewState {
        /**
         * Shared scratch calendar: setData and getSelectedDateAsCalendar overwrite its time on
         * every call, so a value read from it must be used before the next such call.
         */
        private val c: Calendar = Calendar.getInstance()

        var selectedDate: Date? = null
        var currentYear = c[Calendar.YEAR]
        var currentMonth = c[Calendar.MONTH]
        var hasMoreThanOneIssue = false

        /**
         * Year, then month, then the issues of that month in input order.
         */
        private var issuesByYear: MutableMap<Int, MutableMap<Int, MutableList<IssueDateInfo>>> =
            mutableMapOf()
        /**
         * Sorted years that have issues, in pages of 12; before any data it holds one page with
         * this year so currentYearChunk always has a page to return.
         */
        private var yearChunks: List<List<Int>> = listOf(listOf(currentYear))
        private var currentYearChunkIndex = 0
        /**
         * The year saved when the title is tapped in DAY view and restored when it is tapped in
         * YEAR view; changing the year page overwrites it.
         */
        private var initialYearState = c[Calendar.YEAR]
        var currentViewType = ViewType.DAY

        /**
         * Rebuilds the index from scratch on every call. The displayed month moves only on the
         * first load, or when openOnSelectedDate is true and a date is given; otherwise a reload
         * keeps the user's position. hasIssues is checked before the index is rebuilt, so it
         * reports the previous data.
         */
        fun setData(data: List<IssueDateInfo>, selectedDate: Date?, openOnSelectedDate: Boolean) {
            this.selectedDate = selectedDate
            // Set before the empty check, so empty data still updates selectedDate and this flag
            // but leaves the index and position untouched.
            hasMoreThanOneIssue = data.size > 1

            if (data.isEmpty()) return

            if (!hasIssues() || selectedDate != null && openOnSelectedDate) {
                // With no selected date it falls back to the first element as given, which is not
                // necessarily the earliest.
                val date = selectedDate ?: data.first().date
                c.time = date
                currentYear = c[Calendar.YEAR]
                currentMonth = c[Calendar.MONTH]
            }

            issuesByYear = mutableMapOf()
            val years = mutableListOf<Int>()

            for (info in data) {
                c.time = info.date
                val year = c[Calendar.YEAR]
                val month = c[Calendar.MONTH]
                // A year goes into `years` only the first time it is met, so each year is listed
                // once.
                issuesByYear[year].let { months ->
                    if (months == null) {
                        issuesByYear[year] = mutableMapOf(month to mutableListOf(info))
                        years.add(year)
                    } else {
                        months[month].let { issuesByMonth ->
                            if (issuesByMonth == null) {
                                months[month] = mutableListOf(info)
                            } else {
                                issuesByMonth.add(info)
                            }
                        }
                    }
                }
            }
            years.sort()

            // Years are paged in groups of 12
            yearChunks = years.chunked(12)
            // Points at the page that holds currentYear; if no page holds it, the index keeps its
            // earlier value.
            for ((index, chunk) in yearChunks.withIndex()) {
                if (chunk.contains(currentYear)) {
                    currentYearChunkIndex = index
                }
            }
        }

        /**
         * Returns the shared calendar `c`, not a copy.
         */
        private fun getSelectedDateAsCalendar(): Calendar? {
            return selectedDate?.let {
                c.time = it
                c
            }
        }

        fun isYearSelected(year: Int) = year == getSelectedDateAsCalendar()?.get(Calendar.YEAR)

        /**
         * Compares with currentYear as well, so a month is marked only while the year being
         * browsed is the selected date's year.
         */
        fun isMonthSelected(month: Int) =
            currentYear == getSelectedDateAsCalendar()?.get(Calendar.YEAR) && month == getSelectedDateAsCalendar()?.get(
                Calendar.MONTH
            )

        /**
         * This check and the two after it compare with today's date, read from a fresh Calendar
         * each time.
         */
        fun isYearCurrent(year: Int) = year == Calendar.getInstance().get(Calendar.YEAR)

        fun isMonthCurrent(month: Int) =
            currentYear == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance()
                .get(Calendar.MONTH)

        fun isDayCurrent(day: Int) =
            currentYear == Calendar.getInstance().get(Calendar.YEAR) && currentMonth == Calendar.getInstance()
                .get(
                    Calendar.MONTH
                ) && day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

        /**
         * Looks only in the year being browsed; false when that year has no issues.
         */
        fun hasIssuesForMonth(month: Int) =
            issuesByYear[currentYear]?.containsKey(month) ?: false

        private fun hasIssues() = issuesByYear.isNotEmpty();

        /**
         * The issues of the displayed month, or null when it has none; the day cells check them.
         */
        val issues: List<IssueDateInfo>?
            get() = issuesByYear[currentYear]?.get(currentMonth)

        val months: List<Int>
            get() = (0..11).toList()

        val currentYearChunk: List<Int>
            get() = yearChunks[currentYearChunkIndex];

        /**
         * Navigation moves by one unit of the view shown: a month in DAY view, a year in MONTH
         * view, a page of 12 years in YEAR view.
         */
        fun hasPrevious(viewType: ViewType) = when (viewType) {
            ViewType.DAY -> hasPreviousMonth()
            ViewType.MONTH -> hasPreviousYear()
            ViewType.YEAR -> hasPreviousYearChunk()
        }

        fun hasNext(viewType: ViewType) = when (viewType) {
            ViewType.DAY -> hasNextMonth()
            ViewType.MONTH -> hasNextYear()
            ViewType.YEAR -> hasNextYearChunk()
        }

        /**
         * With a single page, both page checks are false.
         */
        private fun hasNextYearChunk() = currentYearChunkIndex != yearChunks.size - 1
        private fun hasPreviousYearChunk() = currentYearChunkIndex != 0
        /**
         * Years step only through years that have issues, so gaps are skipped: with years 2018 and
         * 2020, the year after 2018 is 2020.
         */
        private fun hasNextYear() =
            currentYearChunkIndex != yearChunks.size - 1 || currentYearChunk.last() != currentYear
        private fun hasPreviousYear() =
            currentYearChunkIndex != 0 || currentYearChunk.first() != currentYear
        /**
         * takeIf turns false into null, so the elvis branch runs only when no later year has
         * issues. Then there is a next month unless currentMonth is the latest month with issues
         * in this year. For example, with months {2, 5} in the last year, month 3 gives true and
         * month 5 gives false.
         */
        private fun hasNextMonth() =
            hasNextYear().takeIf { it } ?: (issuesByYear[currentYear]?.let {
                it.keys.maxOrNull() != currentMonth
            } ?: true)

        private fun hasPreviousMonth() =
            hasPreviousYear().takeIf { it } ?: (issuesByYear[currentYear]?.let {
                it.keys.minOrNull() != currentMonth
            } ?: true)

        /**
         * No bounds check: callers must first confirm with hasNext or hasPrevious, as changePage
         * does.
         */
        private fun incrementYearChunk(): List<Int> {
            currentYearChunkIndex += 1
            return yearChunks[currentYearChunkIndex]
        }

        private fun decrementYearChunk(): List<Int> {
            currentYearChunkIndex -= 1
            return yearChunks[currentYearChunkIndex]
        }

        /**
         * Moves to the next year in the page, or to the first year of the next page. For example,
         * from the last year of the page 2008 to 2019 it goes to 2020.
         */
        private fun incrementYear(): Int {
            currentYear = if (currentYearChunk.last() != currentYear) {
                currentYearChunk[currentYearChunk.indexOf(currentYear) + 1]
            } else {
                incrementYearChunk().first()
            }
            return currentYear
        }

        private fun decrementYear(): Int {
            currentYear = if (currentYearChunk.first() != currentYear) {
                currentYearChunk[currentYearChunk.indexOf(currentYear) - 1]
            } else {
                decrementYearChunk().last()
            }
            return currentYear
        }

        /**
         * Steps through all 12 months, including months without issues, and a December crosses
         * into January of the next year that has issues.
         */
        private fun incrementMonth(): Int {
            if (currentMonth == 11) {
                currentMonth = 0
                incrementYear()
            } else {
                currentMonth += 1
            }
            return currentMonth
        }

        private fun decrementMonth(): Int {
            if (currentMonth == 0) {
                currentMonth = 11
                decrementYear()
            } else {
                currentMonth -= 1
            }
            return currentMonth
        }

        /**
         * In YEAR view, changing the page also moves currentYear onto the new page.
         */
        fun increment(viewType: ViewType) {
            when (viewType) {
                ViewType.DAY -> incrementMonth()
                ViewType.MONTH -> incrementYear()
                ViewType.YEAR -> {
                    incrementYearChunk()
                    resetSavedStateOnYearChunkChange(false)
                }
            }
        }

        fun decrement(viewType: ViewType) {
            when (viewType) {
                ViewType.DAY -> decrementMonth()
                ViewType.MONTH -> decrementYear()
                ViewType.YEAR -> {
                    decrementYearChunk()
                    resetSavedStateOnYearChunkChange(true)
                }
            }
        }

        /**
         * Going back lands on the last year of the earlier page and going forward on the first
         * year of the later page, and the saved year is reset too. That way restoreState and later
         * year or month steps start from a year on the page shown.
         */
        private fun resetSavedStateOnYearChunkChange(isDecrement: Boolean) {
            if (isDecrement) {
                currentYear = currentYearChunk.last()
                initialYearState = currentYear
            } else {
                currentYear = currentYearChunk.first()
                initialYearState = currentYear
            }
        }

        fun saveState() {
            initialYearState = currentYear
        }

        fun restoreState() {
            currentYear = initialYearState
        }
    }

    /**
     * Inflates the grid layout and keeps its views. The switcher alternates between two
     * TableLayouts so that paging can slide from one to the other.
     */
    private class CalendarTable(context: Context) : LinearLayout(context) {

        val root: View
        val progress: View
        val previousButton: View
        val nextButton: View
        val switcher: ViewSwitcher
        val title: TextView

        init {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.pr_calendar_view, this)
            root = findViewById(R.id.calendar_root_view)
            progress = findViewById(R.id.initial_progress)
            previousButton = findViewById(R.id.order_but_prev)
            nextButton = findViewById(R.id.order_but_next)
            switcher = findViewById(R.id.order_calendar_switcher)
            title = findViewById(R.id.order_month)
        }
    }


    /**
     * Affects only inline text written after this call.
     */
    fun setFullDate(fullDate: Boolean) {
        dateFormatterCurrent = if (fullDate) fullDateFormatter else monthFormatter
    }

    /**
     * Sets calendarTable as a side effect, which showPopup relies on, and draws the DAY view into
     * the switcher's visible child.
     */
    private fun createCalendarTableLayout(): View {
        calendarTable = CalendarTable(context)
        with(calendarTable!!) {
            updateTable(switcher.currentView as TableLayout, ViewType.DAY)
            return this
        }
    }

    /**
     * dir > 0 goes back (the previous button passes 1) and dir < 0 goes forward. loadMore is asked
     * first even when there is no page to move to. The new page is drawn into the switcher's
     * hidden child and then slid in.
     */
    private fun changePage(viewType: ViewType, dir: Int) {
        loadMore()
        // Without a grid this returns, as it does when there is nothing in the requested
        // direction.
        with(calendarTable ?: return) {
            when {
                dir > 0 -> {
                    if (!calendarViewState.hasPrevious(viewType)) return
                    calendarViewState.decrement(viewType)
                    switcher.setInAnimation(context, R.anim.slide_right_in)
                    switcher.setOutAnimation(context, R.anim.slide_right_out)
                }
                dir < 0 -> {
                    if (!calendarViewState.hasNext(viewType)) return
                    calendarViewState.increment(viewType)
                    switcher.setInAnimation(context, R.anim.slide_left_in)
                    switcher.setOutAnimation(context, R.anim.slide_left_out)
                }
            }
            updateTable(switcher.nextView as TableLayout, viewType)
            switcher.showNext()
        }
    }

    /**
     * Enables the inline row only with more than one issue date, and the click listener that opens
     * the popup exists only in inline mode. A null list leaves the state unchanged. Nothing is
     * redrawn here: updateView does that.
     */
    fun setData(
        selectedDate: Date?,
        issueDates: List<IssueDateInfo>?,
        subtitle: String?,
        openOnSelectedDate: Boolean
    ) {
        issueDates.let {
            // A null list counts as size 0, so the row is disabled.
            val enable = (it?.size ?: 0) > 1
            inlineSpinner?.isEnabled = enable
            calendarIcon?.setColorFilter(getCalendarIconColor(enable), PorterDuff.Mode.SRC_IN)
            if (inlineLayout != null) {
                this.setOnClickListener {
                    if (enable) showPopup()
                }
                isClickable = enable
                isEnabled = enable
            }
        }

        // A null or empty subtitle keeps the current text.
        if (subtitle != null && subtitle.isNotEmpty()) subTitle?.text = subtitle

        issueDates?.let { calendarViewState.setData(it, selectedDate, openOnSelectedDate) }
    }

    /**
     * The icon takes colorOnSecondary when enabled and colorTextSecondary when disabled.
     */
    private fun getCalendarIconColor(isEnabled: Boolean): Int {
        val color = if (isEnabled) R.color.colorOnSecondary else R.color.colorTextSecondary
        return ContextCompat.getColor(context, color)
    }

    /**
     * Returns labels indexed by the Calendar.DAY_OF_WEEK constants, with slot 0 left empty as in
     * DateFormatSymbols. Formatting consecutive days from now maps each full day name to its
     * narrow form. Each slot then uses the narrow form when it is shorter than the short form,
     * otherwise the uppercased short form. For example, "Monday" gives "M" rather than "MON".
     */
    private fun getWeekDays(): Array<String> {
        val dfs = DateFormatSymbols(Locale.getDefault())
        val startDate = System.currentTimeMillis()
        val dayNameFormat = SimpleDateFormat("EEEEE", Locale.getDefault())
        val realDayNameFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        val daysMap = Hashtable<String, String>()
        val abbrDays = dfs.shortWeekdays
        val weekDays = dfs.weekdays
        for (i in weekDays.indices) {
            // The loop runs eight times (indices 0 to 7), which covers all seven day names; the
            // repeated name simply overwrites the same key.
            val date = Date(startDate + i * DateUtils.DAY_IN_MILLIS)
            daysMap.put(
                realDayNameFormat.format(date),
                dayNameFormat.format(date).uppercase(Locale.getDefault())
            )
        }
        // Use the narrow day name when it is shorter than the short one
        for (i in weekDays.indices) {
            val weekDay = weekDays[i]
            // Skips the empty slot 0 so it stays empty.
            if (!TextUtils.isEmpty(weekDay)) {
                val d = daysMap[weekDay]
                if (daysMap.containsKey(weekDay) && d != null && d.length < abbrDays[i].length) {
                    weekDays[i] = d
                } else {
                    weekDays[i] = abbrDays[i].uppercase(Locale.getDefault())
                }
            }
        }
        return weekDays
    }

    /**
     * Builds one day cell, disabled by default. Only a day of the displayed month on which an
     * issue falls is enabled, made clickable and tagged with its date. The selected date is shown
     * selected and in colorOnPrimary, and today in colorPrimary.
     */
    private fun createCalendarItemSmall(
        calendar: Calendar,
        listener: View.OnClickListener
    ): TextView {
        val weekView = TextView(context)
        with(calendarViewState) {
            weekView.setBackgroundResource(R.drawable.calendar_date_bg)
            weekView.gravity = Gravity.CENTER
            // The grid width minus GlobalConfiguration.getDimensionSize(16), shared by 7 columns;
            // for example, a width of 720 less 48 gives square cells of 96. Before the grid is
            // laid out its width is 0.
            val dayWidth = ((calendarTable?.width ?: 0) - GlobalConfiguration.getDimensionSize(16)) / 7
            weekView.width = (dayWidth)
            weekView.height =(dayWidth)
            weekView.isSelected = (false)
            weekView.visibility = (View.VISIBLE)
            weekView.text = String.format(
                "%d", calendar[Calendar.DAY_OF_MONTH]
            )
            TextViewCompat.setTextAppearance(weekView, R.style.CalendarTD)
            weekView.isEnabled = (false)
            // Days from the neighbouring months, shown in the first and last rows, stay disabled.
            if (calendar[Calendar.MONTH] != this.currentMonth || issues.isNullOrEmpty()) return weekView
            issues?.any { it.date.areDatesSameDay(calendar.time) }?.let {
                if (it) {
                    // Calendar.getTime returns a new Date, so the tag keeps this day even though
                    // the caller then moves `first` forward.
                    weekView.tag = calendar.time
                    weekView.setOnClickListener(listener)
                    weekView.isEnabled = (true)
                    TextViewCompat.setTextAppearance(weekView, R.style.CalendarTD_Enabled)
                    if (calendar.time.areDatesSameDay(selectedDate)) {
                        weekView.isSelected = (true)
                        weekView.setTextColor(
                            ContextCompat.getColor(
                                weekView.context, R.color.colorOnPrimary
                            )
                        )
                    } else if (this.isDayCurrent(calendar[Calendar.DAY_OF_MONTH])) {
                        weekView.setTextColor(
                            ContextCompat.getColor(
                                weekView.context,
                                R.color.colorPrimary
                            )
                        )
                    }
                }
            }
        }
        return weekView
    }

    /**
     * Builds a month or year cell: the root width minus GlobalConfiguration.getDimensionSize(32),
     * shared by 4 columns. A selected cell gets colorOnPrimary text, and the others the CalendarTD
     * style. A disabled cell keeps its listener but does not respond to taps.
     */
    private fun createCalendarItemBig(
        string: String,
        isSelected: Boolean,
        isEnabledItem: Boolean,
        listener: View.OnClickListener
    ): TextView {
        val monthView = TextView(context)
        monthView.setBackgroundResource(R.drawable.calendar_date_big_bg)
        monthView.isSelected = (isSelected)
        monthView.isEnabled = (isEnabledItem)
        monthView.gravity = Gravity.CENTER
        val monthButtonWidth =
            ((calendarTable?.root?.width ?: 0) - GlobalConfiguration.getDimensionSize(32)) / 4
        monthView.width = (monthButtonWidth)
        monthView.height = (monthButtonWidth)
        if (isSelected) monthView.setTextColor(
            ContextCompat.getColor(
                monthView.context, R.color.colorOnPrimary
            )
        ) else TextViewCompat.setTextAppearance(monthView, R.style.CalendarTD)
        monthView.text = string
        monthView.setOnClickListener(listener)
        return monthView
    }

    /**
     * Records the view type, clears the table and fills it again. The buttons are bound again on
     * each call so they act on the view type drawn. Tapping a month or year cell goes back one
     * level by redrawing the same table. Tapping the title moves on to the next view type in the
     * visible child, without animation.
     */
    private fun updateTable(table: TableLayout, viewType: ViewType) {
        calendarViewState.currentViewType = viewType
        with(calendarTable ?: return) {
            with(calendarViewState) {
                // Midnight on the 1st of the displayed month; renderViewDay changes it as it walks
                // through the days.
                val first = Calendar.getInstance()
                first.set(calendarViewState.currentYear, calendarViewState.currentMonth, 1, 0, 0, 0)
                first[Calendar.MILLISECOND] = 0

                previousButton.visibility =
                    if (hasPrevious(viewType)) View.VISIBLE else View.INVISIBLE
                nextButton.visibility = if (hasNext(viewType)) View.VISIBLE else View.INVISIBLE

                // The direction values follow changePage: -1 goes forward and 1 goes back.
                nextButton.setOnClickListener { changePage(viewType, -1) }
                previousButton.setOnClickListener { changePage(viewType, 1) }
                table.removeAllViews()

                fun renderViewDay() {
                    title.text = monthFormatter.format(first.time)
                    val dayOfWeek = TableRow(context)
                    // The header starts at the locale's first day of the week.
                    var i = first.firstDayOfWeek
                    repeat((1..7).count()){
                        val dayView = TextView(dayOfWeek.context)
                        dayView.text = getWeekDays()[i]
                        dayView.gravity = Gravity.CENTER_HORIZONTAL
                        TextViewCompat.setTextAppearance(dayView, R.style.CalendarTD_WeekDay)
                        dayView.isFocusable = true
                        dayOfWeek.addView(dayView)
                        ++i
                        // The label array has 8 slots (slot 0 is empty), so after SATURDAY (7) the
                        // index reaches 8 and wraps to SUNDAY (1).
                        if (i >= getWeekDays().size) {
                            i = Calendar.SUNDAY
                        }
                    }
                    table.addView(dayOfWeek)
                    // Step back to the start of the week that contains the 1st of the month
                    val currentDayOfWeek = first.get(Calendar.DAY_OF_WEEK)
                    val firstDayOfWeek = first.firstDayOfWeek
                    if (firstDayOfWeek > currentDayOfWeek) {
                        first.add(Calendar.DATE, firstDayOfWeek - 7 - currentDayOfWeek)
                    } else {
                        first.add(Calendar.DATE, firstDayOfWeek - currentDayOfWeek)
                    }
                    // Six rows of seven days. The sixth row is hidden when its first day, read
                    // before that row's days are added, falls outside the displayed month.
                    for (j in 0..5) {
                        val weekRow = TableRow(context)
                        weekRow.visibility = if (j != (5) || first.get(Calendar.MONTH) == calendarViewState.currentMonth) View.VISIBLE else View.GONE
                        weekRow.setPadding(
                            0,
                            GlobalConfiguration.getDimensionSize(2),
                            0,
                            0
                        )
                        for (k in 0..6) {
                            weekRow.addView(
                                createCalendarItemSmall(
                                    first
                                ) {
                                    // Every enabled day cell reports its tap to
                                    // changeSelectedDate; disabled cells have no listener.
                                    changeSelectedDate(it as TextView)
                                })
                            first.add(Calendar.DATE, 1)
                        }
                        table.addView(weekRow)
                    }
                }

                // Three rows of four short month names. The title uses the state's year, but the
                // local currentYear declared next shadows it, so the labels are formatted with
                // today's year.
                fun renderViewMonth() {
                    title.text = currentYear.toString()
                    val c = Calendar.getInstance()
                    val currentYear = c[Calendar.YEAR]
                    months.chunked(4).forEach {
                        val row = TableRow(context)
                        it.forEach { i->
                            val str = with(Calendar.getInstance()) {
                                clear()
                                set(currentYear, i,1)
                                monthTitleFormatter.format(time)
                            }
                            val itemView = createCalendarItemBig(
                                str,
                                isMonthSelected(i).let { isSelected->
                                    if (!isSelected) isMonthCurrent(i) && selectedDate == null else true
                                },
                                hasIssuesForMonth(i)
                            ) {
                                // Choosing a month returns to DAY view for it.
                                calendarViewState.currentMonth =  i
                                updateTable(table, viewType.previousViewType)
                            }
                            row.addView(itemView)
                        }
                        table.addView(row)
                    }
                }

                // Shows the current page of up to 12 years in rows of four, and pads a short last
                // row with empty, disabled cells. Every year is enabled because a page holds only
                // years that have issues. A year is marked if it is the selected year or this
                // year.
                fun renderViewYear() {
                    val years = currentYearChunk
                    title.text = context.getString(R.string.calendar_year_chunk_title).format(years.first(), years.last())
                    years.chunked(4).forEach {
                        val row = TableRow(context)
                        it.forEach { year->
                            val itemView = createCalendarItemBig(
                                year.toString(),
                                calendarViewState.isYearSelected(year).let { isSelected->
                                    isSelected || isYearCurrent(year)
                                },
                                true
                            ) {
                                // Choosing a year goes to MONTH view for it.
                                calendarViewState.currentYear = year
                                updateTable(table, viewType.previousViewType)
                            }
                            row.addView(itemView)

                        }
                        repeat(4 - it.size) {
                            row.addView(createCalendarItemBig("", false, false) { })
                        }
                        table.addView(row)
                    }
                }
                when (viewType) {
                    ViewType.DAY -> {
                        renderViewDay()
                    }
                    ViewType.MONTH -> {
                        renderViewMonth()
                    }
                    ViewType.YEAR -> {
                        renderViewYear()
                    }
                }

                // Leaving DAY view saves the year. Tapping the title in YEAR view restores it
                // before returning to DAY, so cycling back through the views without picking a
                // year returns to that year, or to the year set by the last page change.
                title.setOnClickListener {
                    if (viewType == ViewType.DAY) {
                        calendarViewState.saveState()
                    }
                    if (viewType == ViewType.YEAR) {
                        calendarViewState.restoreState()
                    }
                    loadMore()
                    updateTable(switcher.currentView as TableLayout, viewType.nextViewType)
                }

            }
        }
    }

    /**
     * Redraws after setData. The inline text and icon change only when a date is selected, and the
     * grid is redrawn in whichever view type was last shown.
     */
    fun updateView() {
        selectedBtn = null
        if (isInlineMode && calendarViewState.selectedDate != null) {
            calendarViewState.selectedDate?.let { inlineSpinner?.text = dateFormatterCurrent.format(it) }
            inlineSpinner?.isEnabled = calendarViewState.hasMoreThanOneIssue
            calendarIcon?.setColorFilter(
                getCalendarIconColor(calendarViewState.hasMoreThanOneIssue),
                PorterDuff.Mode.SRC_IN
            )
        }
        val view = calendarTable ?: return
        with(view) {
            // Hides the progress that loadMore showed.
            progress.visibility = View.GONE
            title.visibility = View.VISIBLE
            val calendar = Calendar.getInstance()
            calendar[Calendar.MONTH] = calendarViewState.currentMonth
            title.text = monthFormatter.format(calendar.time)
            updateTable(
                switcher.currentView as TableLayout,
                calendarViewState.currentViewType
            )
        }
    }

    /**
     * Restores the previous cell's style (CalendarTD_Current if it is today, otherwise enabled),
     * marks the new cell, and updates the inline text. Any open popup is dismissed before the
     * listener receives the date from the cell's tag.
     */
    private fun changeSelectedDate(btn: TextView) {
        val selected = selectedBtn
        if (selected != null) {
            selected.isSelected = (false)
            if (DateUtils.isToday((selected.tag as Date).time)) {
                TextViewCompat.setTextAppearance(
                    selected,
                    R.style.CalendarTD_Current
                )
            } else {
                TextViewCompat.setTextAppearance(selected, R.style.CalendarTD_Enabled)
            }
        }
        selectedBtn = btn
        btn.isSelected = (true)
        TextViewCompat.setTextAppearance(btn, R.style.CalendarTD_Enabled)
        if (isInlineMode && inlineSpinner != null) inlineSpinner?.text = dateFormatterCurrent.format(btn.tag as Date)
        val int = popupWindow
        if (int != null && int.isShowing) {
            int.dismiss()
        }
        if (listener != null) {
            listener?.onDateSelected(btn.tag as Date)
        }
    }

    /**
     * When the listener returns true, progress replaces the title until updateView hides it again;
     * with no listener nothing happens.
     */
    fun loadMore() {
        with(listener ?: return) {
            if (this.loadMore()) {
                calendarTable?.apply {
                    progress.visibility = View.VISIBLE
                    title.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds a new popup each time and moves the grid into it. The popup is at least 8 ×
     * getDimensionSize(44) wide, or the inline text width plus the background's horizontal padding
     * if that is larger. On tablets it is capped at half the real screen width.
     */
    private fun showPopup() {
        val popupWindow = PopupWindowEx(context)
        val outRect = Rect()
        popupWindow.background.getPadding(outRect)
        val maxWidth = GlobalConfiguration.getDimensionSize(44) * 8
        val actualWidth = maxWidth.coerceAtLeast((inlineSpinner?.width ?: 0) + (outRect.left + outRect.right))

        popupWindow.width = if (GlobalConfiguration.isTablet())
                actualWidth.coerceAtMost((GlobalConfiguration.getRealScreenWidth(context) * 0.5).toInt())
            else actualWidth

        popupWindow.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.drawable_pop_up_bg
            )
        )
        popupWindow.height =
            (ViewGroup.LayoutParams.WRAP_CONTENT)

        // The inline row's first popup creates the grid. Later popups first detach it from its
        // previous parent, because a view can have only one parent.
        if (calendarTable == null) {
            createCalendarTableLayout()
        } else if (calendarTable?.parent != null) {
            (calendarTable?.parent as? ViewGroup)?.removeView(calendarTable)
        }
        popupWindow.contentView = calendarTable
        popupWindow.isOutsideTouchable = true

        popupWindow.isTouchable = true
        popupWindow.isFocusable = true

        // Measured with no limits, so that measuredHeight can be used to place the popup.
        calendarTable?.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // With no activity nothing is shown, though the popup is still stored.
        NavigationController.getActivity(context)?.let {
            if (GlobalConfiguration.isTablet()) {
                val mAnchorAbsRect = Rect()
                ViewUtils.getViewAbsLocation(
                    inlineSpinner, mAnchorAbsRect, Rect(
                        0, 0, it.window.decorView.width,
                        it.window.decorView.height
                    )
                )
                // If the grid fits above the anchor's bottom, the popup is raised by its height to
                // end at the anchor's bottom edge. Otherwise it is raised by the anchor's height
                // plus the top padding, so it starts level with the anchor's top.
                if (mAnchorAbsRect.bottom - (calendarTable?.measuredHeight ?: 0) >= 0) {
                    popupWindow.showAsDropDown(
                        inlineSpinner,
                        -outRect.left,
                        -(calendarTable?.measuredHeight ?: 0)
                    )
                } else {
                    popupWindow.showAsDropDown(
                        inlineSpinner,
                        -outRect.left,
                        -((inlineSpinner?.measuredHeight ?: 0) + outRect.top)
                    )
                }
            } else {
                // Phones centre the popup on the window.
                popupWindow.showAtLocation(it.window.decorView, Gravity.CENTER, 0, 0)
            }
        }
        this.popupWindow = popupWindow
        // Posted so the redraw runs after the popup is shown, when the grid has a width for the
        // cell sizes.
        this.post { this.updateView() }
    }

    /**
     * Only the inline layout has a top border; otherwise this does nothing.
     */
    fun hideTopBorder() {
        topBorder?.visibility = View.GONE
    }


    /**
     * onDateSelected receives the tapped date. loadMore returns true when loading began, which
     * shows the progress.
     */
    interface Listener {
        fun onDateSelected(date: Date)
        fun loadMore(): Boolean
    }
    
    /**
     * nextViewType cycles DAY, MONTH, YEAR and back to DAY. previousViewType needs an id one
     * lower, so it is used only from MONTH and YEAR.
     */
    enum class ViewType(val id: Int) {
        DAY(0), MONTH(1), YEAR(2);
        
        val nextViewType: ViewType
            get() {
                if (id == YEAR.id) return DAY
                return values().first { it.id == id + 1 }
            }
        val previousViewType: ViewType
            get() = values().first { it.id == id - 1 }
    }
}
