/*
 * Keeps the app's current vote state: the chosen contestant, how many correct guesses have built
 * up, the latest two result lines, the current vote id and whether the day was passed. AppData
 * saves it as Gson JSON and reads it back, so the field names are the stored keys. The string
 * getters hide null as "", while IsPass keeps null as a third state.
 */
package com.mimetor.wisemanservice.Model.DataClass.App;

public class VotedInfo {

    private int ContestantID;     // 竟投主角的Id
    private int GuessCount;       // 猜中次數
    private String CurrentFirstLine;   // 現在第一行開獎結果
    private String CurrentSecondLine;  // 現在第二行開獎結果
    private int CurrentVoteId;     // 現在的投票 Id
    private Boolean IsPass;        // 當日開券是否有過關 (true: 有過關, false: 沒過關, null: 還沒開券)


    /**
     * GuessCount always starts at 0. AppData.setVotedInfo treats 0 as "not set" and carries over
     * the stored count when the contestant is the same.
     */
    public VotedInfo(int contestantID, String currentFirstLine, String currentSecondLine, int currentVoteId, Boolean isPass) {
        ContestantID = contestantID;
        GuessCount = 0;
        CurrentFirstLine = currentFirstLine;
        CurrentSecondLine = currentSecondLine;
        CurrentVoteId = currentVoteId;
        IsPass = isPass;
    }

    /**
     * Clears only the per-draw results. ContestantID, GuessCount and CurrentVoteId stay, so
     * AppData.setVotedInfo(null) keeps both the count and the vote id.
     */
    public void clearData(){
        CurrentFirstLine = null;
        CurrentSecondLine = null;
        IsPass = null;
    }

    public int getContestantID() {
        return ContestantID;
    }

    public void setContestantID(int contestantID) {
        ContestantID = contestantID;
    }

    public int getGuessCount() {
        return GuessCount;
    }

    public void setGuessCount(int guessCount) {
        GuessCount = guessCount;
    }

    public String getCurrentFirstLine() {
        return CurrentFirstLine == null ? "" : CurrentFirstLine;
    }

    public void setCurrentFirstLine(String currentFirstLine) {
        CurrentFirstLine = currentFirstLine;
    }

    public String getCurrentSecondLine(){
        return CurrentSecondLine == null ? "" : CurrentSecondLine;
    }

    public void setCurrentSecondLine(String currentSecondLine) {
        CurrentSecondLine = currentSecondLine;
    }

    public int getCurrentVoteId() {
        return CurrentVoteId;
    }

    public void setCurrentVoteId(int currentVoteId) {
        CurrentVoteId = currentVoteId;
    }

    /**
     * Returns the Boolean exactly as stored, so callers must handle null before unboxing it.
     */
    public Boolean getIsPass() {
        return IsPass;
    }

    public void setIsPass(Boolean isPass) {
        IsPass = isPass;
    }
}
