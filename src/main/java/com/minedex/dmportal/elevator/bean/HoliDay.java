/*
 * Plain record of a holiday, with an int id, the year and the date as text, a getter and setter
 * for each, and a toString that prints all three.
 */
package com.minedex.dmportal.elevator.bean;

public class HoliDay {
    private int id;//主键

    @Override
    public String toString() {
        return "HoliDay{" +
                "id=" + id +
                ", holidayYear=" + holidayYear +
                ", holidayDate='" + holidayDate + '\'' +
                '}';
    }

    /**
     * Leaves id and year at 0 and the date null until setters run.
     */
    public HoliDay() {
    }

    private int holidayYear;//假期年份
    private String holidayDate;//假期时间

    public int getHolidayYear() {
        return holidayYear;
    }

    public void setHolidayYear(int holidayYear) {
        this.holidayYear = holidayYear;
    }

    public String getHolidayDate() {
        return holidayDate;
    }

    /**
     * Kept as the given text; it is neither parsed nor checked against holidayYear.
     */
    public void setHolidayDate(String holidayDate) {
        this.holidayDate = holidayDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Assigns all three fields directly, with no checks.
     */
    public HoliDay(int id, int holidayYear, String holidayDate) {
        this.id = id;
        this.holidayYear = holidayYear;
        this.holidayDate = holidayDate;
    }
}
