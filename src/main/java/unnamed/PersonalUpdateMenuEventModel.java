package unnamed;

/**
 * Posted when the personal menu is to be rebuilt.
 */
public class PersonalUpdateMenuEventModel {
}
