/*
 * A Robolectric test that opens the team statistics screen from the leader's Mine tab and checks
 * its header counts and month labels against the seeded orders. Today's date enters the expected
 * texts, so this month's count is computed from the seeded orders' ages instead of being fixed.
 */
package com.garlatia.hbhforworkers.subworkermodule;

import com.garlatia.hbhforworkers.AppHarness;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.stream.IntStream;

import static com.garlatia.hbhforworkers.subworkermodule.TeamScreens.waitForText;

/** The team's statistics, from the leader's Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class TeamStatisticsTest {

    /**
     * Built in the constructor because JUnit gives each test its own instance and the test logs in
     * itself.
     */
    private final AppHarness app;

    public TeamStatisticsTest() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.close();
    }

    @Test
    public void theHeaderPagesAndTheMonthRowsCountTheOrdersHandedToTheTeam() throws Exception {
        MainActivity main = TeamScreens.leaderOnMine(app);
        AppHarness.tap(main.findViewById(R.id.rl_sub_order_num));
        AgreementInfoActivity statistics = app.next(AgreementInfoActivity.class);

        // The seed's orders handed to the team were created these many days ago; this month's count
        // depends on today's date.
        long thisMonth = IntStream.of(-2, -3, -9, -6, -3, -6, -1)
                .filter(days -> YearMonth.from(LocalDate.now().plusDays(days)).equals(YearMonth.now())).count();
        waitForText(statistics, "本月派单量");
        // For example, on the 5th of a month the ages -2, -3, -3 and -1 stay in the month while -9
        // and both -6 fall in the last one, giving 4单; the running total stays at 7.
        waitForText(statistics, thisMonth + "单");
        waitForText(statistics, "累计派单量");
        waitForText(statistics, "7单");
        waitForText(statistics, "团队工人2人");
        waitForText(statistics, LocalDate.now().getMonthValue() + "月派单量");
        // The cutoff label is today's date in ISO form.
        waitForText(statistics, "截止到" + LocalDate.now());
    }
}
