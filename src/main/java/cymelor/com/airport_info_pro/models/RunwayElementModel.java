/*
 * Keeps one runway's details as strings, replacing tora and lda with "n/a" when they arrive empty;
 * everything else is stored exactly as passed.
 */
package cymelor.com.airport_info_pro.models;

public class RunwayElementModel {

    /**
     * rwy and operations are public, so outside code can reassign them and their getters then
     * return the new value; the other fields can only be set through the constructor.
     */
    public String rwy;
    private String
            direction,
            elevation,
            dimension,
            surface,
            strength,
            tora,
            lda;
    public String operations;

    public RunwayElementModel(String rwy,
                              String direction,
                              String elevation,
                              String dimension,
                              String surface,
                              String strength,
                              String tora,
                              String lda,
                              String operations) {
        this.rwy = rwy;
        this.direction = direction;
        this.elevation = elevation;
        this.dimension = dimension;
        this.surface = surface;
        this.strength = strength;
        // tora and lda must be non-null, since equals is called on them and a null throws
        // NullPointerException; only the exact empty string is replaced, so a value of spaces is
        // kept.
        if (tora.equals("")) {
            this.tora = "n/a";
        } else {
            this.tora = tora;
        }
        if (lda.equals("")) {
            this.lda = "n/a";
        } else {
            this.lda = lda;
        }
        this.operations = operations;

    }

    public String getRwy() {
        return rwy;
    }

    public String getDirection() {
        return direction;
    }

    public String getElevation() {
        return elevation;
    }

    public String getDimension() {
        return dimension;
    }

    public String getSurface() {
        return surface;
    }

    public String getStrength() {
        return strength;
    }

    public String getTora() {
        return tora;
    }

    public String getLda() {
        return lda;
    }

    public String getOperations() {
        return operations;
    }
}
