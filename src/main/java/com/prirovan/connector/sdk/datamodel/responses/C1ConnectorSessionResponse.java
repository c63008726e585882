/*
 * Nests three static types: the outer object holds a Session plus tracking_id, and each Session
 * holds its id, a User and a Masterdata. No class here assigns its fields or has setters, and the
 * getters return stored references. A chain such as getSession().getUser().getId() therefore
 * throws NullPointerException when any step is null.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A global or service session: its id, user and master data.
 */
public class C1ConnectorSessionResponse {

    private Session session;
    private String tracking_id;

    public Session getSession() {
        return session;
    }

    public String getTracking_id() {
        return tracking_id;
    }

    public static class Session {
        private String id;
        private User user;
        private Masterdata masterdata;

        public String getId() {
            return id;
        }

        public User getUser() {
            return user;
        }

        public Masterdata getMasterdata() {
            return masterdata;
        }

        @Override
        public String toString() {
            return ModelPrinter.printCompleteObject(this);
        }
    }

    /**
     * Unlike Session and the outer class, User and Masterdata do not override toString, so calling
     * it on them directly gives Object's class-name-and-hash text.
     */
    public static class User {
        private String id;
        private String state;

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }
    }

    public static class Masterdata {
        private String first_name;
        private String last_name;
        private String email;
        private String gender;

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
