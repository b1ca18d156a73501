/*
 * Tests the event screen, the all-events list and DataProvider against stored rows. openEvent
 * builds EventView from the same extras the month view sends, and type fills its content, alert
 * spinner and mark checkbox. Each test then reads rows back through data(). Dates are yyyyMMdd
 * ints and alert times are yyyyMMddHHmm longs, so expected values read directly. Today is taken as
 * 15 March 2016, as the asserts on getTomorrow and the add button's date show.
 */
package com.app.TWcalendarEvent2014;

import static com.app.TWcalendarEvent2014.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * J3 (one event), J4 (all events) and J8 (storage), and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	@Before
	public void english() {
		// Language 0 gives the English labels and toasts that the asserts compare.
		language(0);
	}

	/**
	 * A zero id leaves out the eventid extra and opens a new event at the given date and time; a
	 * nonzero id opens that stored event, whose own date is shown though the tests pass date and
	 * time as 0.
	 */
	private static EventView openEvent(int date, int time, int id) {
		Intent intent = new Intent(app(), EventView.class);
		intent.putExtra("eventdate", date);
		intent.putExtra("eventtime", time);
		if (id != 0) {
			intent.putExtra("eventid", id);
		}
		return Robolectric.buildActivity(EventView.class, intent).setup().get();
	}

	/**
	 * alert is the position in the alert spinner; the saved event keeps that position as its
	 * eventAlert string.
	 */
	private static void type(Activity a, String text, int alert, boolean mark) {
		((EditText) a.findViewById(R.id.etEventContent)).setText(text);
		((Spinner) a.findViewById(R.id.spinnerAlert)).setSelection(alert);
		((CheckBox) a.findViewById(R.id.cbMarkCal)).setChecked(mark);
	}

	private static String text(Activity a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	@Test
	public void newEventIsSavedWithItsAlert() {
		// Date 20160320 and time 930 are shown as 2016-03-20 and 09:30, and a new event has no
		// delete button.
		EventView a = openEvent(20160320, 930, 0);
		assertEquals("2016-03-20", text(a, R.id.btnEventDate));
		assertEquals("09:30", text(a, R.id.btnEventTime));
		assertEquals(View.GONE, a.findViewById(R.id.btnDelete).getVisibility());
		type(a, "Dentist", 3, true);
		a.findViewById(R.id.btnFinish).performClick();

		Vector<EventItem> all = data().getAllEvents();
		assertEquals(1, all.size());
		EventItem ev = all.get(0);
		assertEquals(20160320, ev.eventDate);
		assertEquals(930, ev.eventTime);
		assertEquals("Dentist", ev.eventContent);
		assertEquals("3", ev.eventAlert);
		// Choice 3 is 15 minutes before: 09:30 on 20160320 gives 201603200915.
		assertEquals(201603200915L, ev.eventAlertDateTime);
		assertEquals("Y", ev.markCal);
		// Saving an event with an alert also starts AlertService.
		assertStarts(AlertService.class, nextService());
		assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void existingEventIsEditedDeletedOrSavedOnBack() {
		// addEvent takes date, time, content, alert choice, alert time, mark flag and a last
		// string, in that order; the mark is stored as Y or as an empty string.
		data().addEvent(20160320, 930, "Dentist", "0", 0, "Y", "");
		int id = data().getAllEvents().get(0).eventID;

		EventView a = openEvent(0, 0, id);
		assertEquals("2016-03-20", text(a, R.id.btnEventDate));
		assertEquals("Dentist", ((EditText) a.findViewById(R.id.etEventContent)).getText().toString());
		assertTrue(((CheckBox) a.findViewById(R.id.cbMarkCal)).isChecked());
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnDelete).getVisibility());
		type(a, "Doctor", 0, false);
		// Back saves the edits as Finish does: the row is updated in place, not added, and an
		// unchecked mark is stored as an empty string.
		a.onBackPressed();
		EventItem ev = data().getEventByID(id);
		assertEquals("Doctor", ev.eventContent);
		assertEquals("", ev.markCal);
		assertEquals(1, data().getAllEvents().size());

		// empty text deletes an existing event
		a = openEvent(0, 0, id);
		// Text of only spaces counts as empty.
		type(a, "  ", 0, false);
		a.findViewById(R.id.btnFinish).performClick();
		assertNull(data().getEventByID(id));
		assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());

		// and stores nothing for a new one
		a = openEvent(20160320, 930, 0);
		a.findViewById(R.id.btnFinish).performClick();
		assertEquals(0, data().getAllEvents().size());
		assertEquals("Nothing Entered!", ShadowToast.getTextOfLatestToast());

		// the delete button
		data().addEvent(20160321, 1000, "Gym", "0", 0, "", "");
		id = data().getAllEvents().get(0).eventID;
		openEvent(0, 0, id).findViewById(R.id.btnDelete).performClick();
		assertNull(data().getEventByID(id));
	}

	@Test
	public void dateAndTimeDialogsAndSpeechChangeTheEvent() {
		EventView a = openEvent(20160320, 930, 0);
		a.findViewById(R.id.btnEventDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at zero, so month 4 is May and the button shows
		// 2016-05-01.
		date.updateDate(2016, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2016-05-01", text(a, R.id.btnEventDate));

		a.findViewById(R.id.btnEventTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 14:05 is shown as 14:05 and stored as the int 1405.
		time.updateTime(14, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("14:05", text(a, R.id.btnEventTime));

		EditText et = (EditText) a.findViewById(R.id.etEventContent);
		et.setText("Hello world");
		// The cursor sits after "Hello ", so the recognised text is inserted there, giving "Hello
		// big world".
		et.setSelection(6);
		a.voiceInput(null);
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		ArrayList<String> heard = new ArrayList<String>();
		heard.add("big ");
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
		assertEquals("Hello big world", et.getText().toString());

		a.findViewById(R.id.btnFinish).performClick();
		EventItem ev = data().getAllEvents().get(0);
		assertEquals(20160501, ev.eventDate);
		assertEquals(1405, ev.eventTime);
	}

	@Test
	public void everyAlertChoiceHasItsOffset() {
		// {date, time, choice, expected alert time}: borrows across day, month and year ends
		long[][] cases = {
				{20160301, 3, 0, 0},
				{20160301, 3, 1, 201603010003L},
				{20160301, 3, 2, 201602292358L},
				{20170101, 10, 3, 201612312355L},
				{20160301, 30, 4, 201602292330L},
				{20160301, 930, 5, 201602290930L},
				{20160101, 930, 6, 201512300930L},
				{20160305, 930, 7, 201602270930L},
		};
		// Choices 0 to 7 give: no alert (stored as 0), at the event time, 5 minutes, 15 minutes
		// and 1 hour before, then 1, 2 and 7 days before at the same clock time. For example,
		// choice 7 on 20160305 at 09:30 goes back through 29 February to 201602270930.
		for (long[] c : cases) {
			EventView a = openEvent((int) c[0], (int) c[1], 0);
			type(a, "alert " + c[2], (int) c[2], false);
			a.findViewById(R.id.btnFinish).performClick();
			assertEquals("choice " + c[2], c[3], data().getEventByDate((int) c[0]).lastElement().eventAlertDateTime);
		}
	}

	@Test
	public void utilConvertsAtYearEndsAndLeapDays() {
		// Day of year counts 29 February: 2016 has 366 days, and 29 February is day 60.
		assertEquals(366, Util.convYYYYMMDDToDayOfYear(20161231));
		assertEquals(365, Util.convYYYYMMDDToDayOfYear(20151231));
		assertEquals(60, Util.convYYYYMMDDToDayOfYear(20160229));
		assertEquals("29 Feb 2016", Util.convYYYYMMDDtoddMMMyyyy(20160229));
		assertEquals("1 Jan 2017", Util.convYYYYMMDDtoddMMMyyyy(20170101));
		// A round trip through Calendar keeps 23:59 on the last day of the year.
		assertEquals(201612312359L, Util.convCalendarToYYYYMMDDHHMM(Util.convYYYYMMDDHHMMToCalendar(20161231, 2359)));
		Calendar tomorrow = Util.getTomorrow();
		assertEquals(2016, Util.getYear());
		// Tomorrow is at midnight, 201603160000, the day after the test's 15 March 2016.
		assertEquals(201603160000L, Util.convCalendarToYYYYMMDDHHMM(tomorrow));
		// A string that is not a number converts to 0.
		assertEquals(0, Util.strToInt("N"));
	}

	@Test
	public void allEventsListOpensAddsAndDeletesSeveral() {
		// Rows are added out of order, and the list sorts them by date and then time: First,
		// Between, Second.
		data().addEvent(20160322, 800, "Second", "0", 0, "", "voice.3gp");
		data().addEvent(20160320, 930, "First", "0", 0, "Y", "");
		data().addEvent(20160322, 700, "Between", "0", 0, "", "");
		EventMgtActivity a = Robolectric.buildActivity(EventMgtActivity.class).setup().get();
		assertEquals("All Events", ((android.widget.TextView) a.findViewById(R.id.tvHeader)).getText().toString());
		android.widget.LinearLayout area = (android.widget.LinearLayout) a.findViewById(R.id.eventArea);
		ListView lv = (ListView) area.getChildAt(0);
		EventListAdapter adapter = (EventListAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals("20 Mar 2016   09:30", adapter.getItem(0).title);
		assertEquals("Between", adapter.getItem(1).content);
		View row = adapter.getView(2, null, lv);
		// Row 2, Second, shows the blkmew36 image.
		assertEquals(R.drawable.blkmew36, shadowOf(((android.widget.ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());

		// A row tap opens EventView with that row's fields as extras.
		shadowOf(lv).performItemClick(1);
		Intent open = nextActivity();
		assertStarts(EventView.class, open);
		assertEquals("Between", open.getStringExtra("eventcontent"));
		assertEquals(700, open.getIntExtra("eventtime", 0));

		a.findViewById(R.id.btnAddItem).performClick();
		open = nextActivity();
		assertStarts(EventView.class, open);
		// The add button opens a new event on today, 20160315.
		assertEquals(20160315, open.getIntExtra("eventdate", 0));

		// delete: checkboxes, cancel, then delete the checked rows
		a.findViewById(R.id.btnDelItem).performClick();
		// Delete mode shows btnDelSelected, disables Add and puts a second, checkbox list in
		// eventArea; Cancel puts the first list back.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnDelSelected).getVisibility());
		assertFalse(a.findViewById(R.id.btnAddItem).isEnabled());
		ListView del = (ListView) area.getChildAt(0);
		assertNotSame(lv, del);
		a.findViewById(R.id.btnCancelDel).performClick();
		assertSame(lv, area.getChildAt(0));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.btnDelSelected).getVisibility());

		a.findViewById(R.id.btnDelItem).performClick();
		// The looper is idled so the checkbox list lays out its rows before they are clicked and
		// read through getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		// Rows 0 and 2, First and Second, are checked, so only Between is left after the delete.
		shadowOf(del).performItemClick(0);
		shadowOf(del).performItemClick(2);
		assertTrue(((CheckBox) del.getChildAt(0).findViewById(R.id.cbItem)).isChecked());
		a.findViewById(R.id.btnDelSelected).performClick();
		Vector<EventItem> left = data().getAllEvents();
		assertEquals(1, left.size());
		assertEquals("Between", left.get(0).eventContent);
		// After the delete, the normal list is rebuilt holding the one row left.
		assertEquals(1, ((android.widget.HeaderViewListAdapter) ((ListView) area.getChildAt(0)).getAdapter()).getWrappedAdapter().getCount());
	}

	@Test
	public void dataProviderStoresAndQueriesEvents() {
		DataProvider dp = data();
		// The New year alert, 201612310900, is earlier than the Year end one, so it comes first in
		// getEventByAlertDateTime.
		dp.addEvent(20161231, 2300, "Year end", "1", 201612312300L, "Y", "");
		dp.addEvent(20170101, 900, "New year", "5", 201612310900L, "", "");
		dp.addEvent(20161201, 800, "Early Dec", "0", 0, "Y", "");
		dp.addEvent(20161130, 800, "Nov", "0", 0, "", "");
		Vector<EventItem> all = dp.getAllEvents();
		assertEquals(4, all.size());
		// getAllEvents sorts by date, so Nov comes first and New year last.
		assertEquals("Nov", all.get(0).eventContent);
		assertEquals("New year", all.get(3).eventContent);

		// getEventByMonth matches year and month exactly, so the 20170101 row is not in December
		// 2016 and October 2016 is empty.
		Vector<EventItem> dec = dp.getEventByMonth(2016, 12);
		assertEquals(2, dec.size());
		assertEquals("Early Dec", dec.get(0).eventContent);
		assertEquals("Year end", dec.get(1).eventContent);
		assertEquals("New year", dp.getEventByMonth(2017, 1).get(0).eventContent);
		assertEquals(1, dp.getEventByMonth(2017, 1).size());
		assertEquals(0, dp.getEventByMonth(2016, 10).size());

		assertEquals("Year end", dp.getEventByDate(20161231).get(0).eventContent);
		// Only the two rows with a nonzero alert time come back.
		Vector<EventItem> alerts = dp.getEventByAlertDateTime();
		assertEquals(2, alerts.size());
		assertEquals("New year", alerts.get(0).eventContent);
		// Only the rows marked Y come back, in date order: Early Dec, then Year end.
		Vector<EventItem> marked = dp.getEventByMarkCal();
		assertEquals(2, marked.size());
		assertEquals("Early Dec", marked.get(0).eventContent);

		EventItem ev = all.get(0);
		ev.eventContent = "November";
		// The item overload writes back the changed content; the overload taking an id and every
		// field replaces them all, date included.
		dp.updateEvent(ev);
		assertEquals("November", dp.getEventByID(ev.eventID).eventContent);
		dp.updateEvent(ev.eventID, 20161129, 700, "Nov 29", "0", 0, "", "");
		assertEquals(20161129, dp.getEventByID(ev.eventID).eventDate);
		dp.removeEvent(ev.eventID);
		assertNull(dp.getEventByID(ev.eventID));
		assertEquals(3, dp.getAllEvents().size());

		// removeEvent() drops the newest row: 3 rows left, ids 1..3
		dp.removeEvent();
		assertNull(dp.getEventByID(3));
		assertEquals(2, dp.getAllEvents().size());
	}
}
