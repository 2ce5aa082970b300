/*
 * Holds one year's departure and airport-connection figures as seven strings: a total plus
 * domestic and international splits for each. Every field is set once in the constructor and only
 * read through getters, so an instance never changes after it is built. Values are kept as text
 * with no parsing, so callers get back exactly what they passed.
 */
package cymelor.com.airport_info_pro.models;

public class DepartureStateModel {

    private String
            year,
            departuresTotal,
            departuresDom,
            departuresInt,
            airportsConnections,
            airportsConnectionsDom,
            airportsConnectionsInt;


    public DepartureStateModel(String year,
                               String departuresTotal,
                               String departuresDom,
                               String departuresInt,
                               String airportsConnections,
                               String airportsConnectionsDom,
                               String airportsConnectionsInt
    ) {
        // Each argument is stored as given; null or non-numeric text is accepted unchanged and
        // returned by the matching getter.
        this.year = year;
        this.departuresTotal = departuresTotal;
        this.departuresDom = departuresDom;
        this.departuresInt = departuresInt;
        this.airportsConnections = airportsConnections;
        this.airportsConnectionsDom = airportsConnectionsDom;
        this.airportsConnectionsInt = airportsConnectionsInt;


    }


    public String getYear() {
        return year;
    }

    public String getDeparturesTotal() {
        return departuresTotal;
    }

    public String getDeparturesDom() {
        return departuresDom;
    }
    public String getDeparturesInt() {

        return departuresInt;
    }
    public String getAirportsConnections() {

        return airportsConnections;
    }
    public String getAirportsConnectionsDom() {

        return airportsConnectionsDom;
    }
    public String getAirportsConnectionsInt() {

        return airportsConnectionsInt;
    }

}
