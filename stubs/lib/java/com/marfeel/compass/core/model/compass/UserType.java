// Stand-in for Marfeel Compass (com.marfeel.compass), which no registry here serves: the user types that
// com.common.MarfeelModule sets.
package com.marfeel.compass.core.model.compass;

public abstract class UserType {

    private UserType() {
    }

    public static final class Anonymous extends UserType {
        public static final Anonymous INSTANCE = new Anonymous();

        private Anonymous() {
        }
    }

    public static final class Logged extends UserType {
        public static final Logged INSTANCE = new Logged();

        private Logged() {
        }
    }

    public static final class Paid extends UserType {
        public static final Paid INSTANCE = new Paid();

        private Paid() {
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
