/*
 * Holds an urgent flag, a courier, an assigned flag and an active flag; setters return this for
 * chaining.
 */
package com.quavavex.jiumayi.model;

import com.quavavex.jiumayi.bean.Courier;

public class Assignment {
    private boolean urgent;
    private Courier courier;
    private boolean courierAssigned;
    private boolean active;

    public Assignment() {

    }

    public Assignment(boolean urgent, Courier courier) {
        this.urgent = urgent;
        this.courier = courier;
        // Only this constructor marks the assignment active; the no-arg one leaves urgent and
        // active false and courier null.
        this.active = true;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public Courier getCourier() {
        return courier;
    }

    public boolean isActive() {
        return active;
    }

    public Assignment setActive(boolean active) {
        this.active = active;
        return this;
    }

    public boolean isCourierAssigned() {
        return courierAssigned;
    }

    public Assignment setCourier(Courier courier) {
        // Passing null still sets courierAssigned to true, and the two-argument constructor never
        // sets it, so a courier given there reads as not assigned.
        this.courierAssigned = true;
        this.courier = courier;
        return this;
    }
}
