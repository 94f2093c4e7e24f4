/*
 * Describes the vote now running and the one after it, on top of the shared return code and
 * message. Each vote has an id, two text lines and a VoteTimeRange, and the current vote also has
 * a contestant id. The string getters return "" for null, the int ids read 0 when never set, and
 * the time ranges can be null. The two nested classes each declare their own start, end and tick,
 * but the time-range fields of this class are typed as VoteTimeRange.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API003Players;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API003Players.Other.VoteTimeRange;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class GetVoteDiscussionResponse extends BaseResponse {

    /**
     * The current-vote fields come first and the next-vote fields follow. Only the current vote
     * has a contestant id.
     */
    private int CurrentContestantID;
    private String CurrentFirstLine;
    private String CurrentSecondLine;
    private int CurrentVoteId;
    private String NextFirstLine;
    private String NextSecondLine;
    private int NextVoteId;
    /**
     * These hold VoteTimeRange objects by reference, and the getters return them unchanged, so
     * either one is null until it is set.
     */
    private VoteTimeRange CurrentVoteTimeRange;
    private VoteTimeRange NextVoteTimeRange;

    public int getCurrentContestantID() {
        return CurrentContestantID;
    }

    /**
     * Unlike the other setters, this one assigns without this; that works because the parameter
     * name differs from the field in the case of its first letter.
     */
    public void setCurrentContestantID(int currentContestantID) {
        CurrentContestantID = currentContestantID;
    }

    public void setCurrentFirstLine(String CurrentFirstLine) {
        this.CurrentFirstLine = CurrentFirstLine;
    }

    public void setCurrentSecondLine(String CurrentSecondLine) {
        this.CurrentSecondLine = CurrentSecondLine;
    }

    public void setCurrentVoteId(int CurrentVoteId) {
        this.CurrentVoteId = CurrentVoteId;
    }

    public void setNextFirstLine(String NextFirstLine) {
        this.NextFirstLine = NextFirstLine;
    }

    public void setNextSecondLine(String NextSecondLine) {
        this.NextSecondLine = NextSecondLine;
    }

    public void setNextVoteId(int NextVoteId) {
        this.NextVoteId = NextVoteId;
    }

    public void setCurrentVoteTimeRange(VoteTimeRange CurrentVoteTimeRange) {
        this.CurrentVoteTimeRange = CurrentVoteTimeRange;
    }

    public void setNextVoteTimeRange(VoteTimeRange NextVoteTimeRange) {
        this.NextVoteTimeRange = NextVoteTimeRange;
    }

    /**
     * A null line comes back as "", so both lines can be shown without null checks. The other
     * three line getters work the same way.
     */
    public String getCurrentFirstLine() {
        return CurrentFirstLine == null ? "" : CurrentFirstLine;
    }

    public String getCurrentSecondLine() {
        return CurrentSecondLine == null ? "" : CurrentSecondLine;
    }

    public int getCurrentVoteId() {
        return CurrentVoteId;
    }

    public String getNextFirstLine() {
        return NextFirstLine == null ? "" : NextFirstLine;
    }

    public String getNextSecondLine() {
        return NextSecondLine == null ? "" : NextSecondLine;
    }

    public int getNextVoteId() {
        return NextVoteId;
    }

    public VoteTimeRange getCurrentVoteTimeRange() {
        return CurrentVoteTimeRange;
    }

    public VoteTimeRange getNextVoteTimeRange() {
        return NextVoteTimeRange;
    }

    /**
     * Keeps a start and an end as strings and a tick as a double. Nothing here parses the strings
     * or links the tick to them.
     */
    public static class NextVoteTimeRangeEntity {

        private String Start;
        private String End;
        private double Tick;

        public void setStart(String Start) {
            this.Start = Start;
        }

        public void setEnd(String End) {
            this.End = End;
        }

        public void setTick(double Tick) {
            this.Tick = Tick;
        }

        public String getStart() {
            return Start;
        }

        public String getEnd() {
            return End;
        }

        public double getTick() {
            return Tick;
        }
    }

    /**
     * Has the same shape as NextVoteTimeRangeEntity but its own separate fields and accessors.
     */
    public static class CurrentVoteTimeRangeEntity {

        private String Start;
        private String End;
        private double Tick;

        public void setStart(String Start) {
            this.Start = Start;
        }

        public void setEnd(String End) {
            this.End = End;
        }

        public void setTick(double Tick) {
            this.Tick = Tick;
        }

        public String getStart() {
            return Start;
        }

        public String getEnd() {
            return End;
        }

        public double getTick() {
            return Tick;
        }

    }
}
