package com.lanletro.empire;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * One DAO per table over one database, with a per-session identity scope (the cache clear() empties).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDaoConfig;
    private final DaoConfig credentialManagementDaoConfig;
    private final DaoConfig departmentsDaoConfig;
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig lastPunchDaoConfig;
    private final DaoConfig lockoutRulesDaoConfig;
    private final DaoConfig permissionsDaoConfig;
    private final DaoConfig personDaoConfig;
    private final DaoConfig personCredentialDaoConfig;
    private final DaoConfig personPoliciesDaoConfig;
    private final DaoConfig policiesDaoConfig;
    private final DaoConfig policyLockoutByDeptDaoConfig;
    private final DaoConfig punchDaoConfig;
    private final DaoConfig responsibleDepartmentsDaoConfig;
    private final DaoConfig roleDaoConfig;
    private final DaoConfig templatesDaoConfig;
    private final DaoConfig userImagesDaoConfig;

    private final AccountDao accountDao;
    private final CredentialManagementDao credentialManagementDao;
    private final DepartmentsDao departmentsDao;
    private final DeviceDao deviceDao;
    private final LastPunchDao lastPunchDao;
    private final LockoutRulesDao lockoutRulesDao;
    private final PermissionsDao permissionsDao;
    private final PersonDao personDao;
    private final PersonCredentialDao personCredentialDao;
    private final PersonPoliciesDao personPoliciesDao;
    private final PoliciesDao policiesDao;
    private final PolicyLockoutByDeptDao policyLockoutByDeptDao;
    private final PunchDao punchDao;
    private final ResponsibleDepartmentsDao responsibleDepartmentsDao;
    private final RoleDao roleDao;
    private final TemplatesDao templatesDao;
    private final UserImagesDao userImagesDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        credentialManagementDaoConfig = daoConfigMap.get(CredentialManagementDao.class).clone();
        credentialManagementDaoConfig.initIdentityScope(type);

        departmentsDaoConfig = daoConfigMap.get(DepartmentsDao.class).clone();
        departmentsDaoConfig.initIdentityScope(type);

        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        lastPunchDaoConfig = daoConfigMap.get(LastPunchDao.class).clone();
        lastPunchDaoConfig.initIdentityScope(type);

        lockoutRulesDaoConfig = daoConfigMap.get(LockoutRulesDao.class).clone();
        lockoutRulesDaoConfig.initIdentityScope(type);

        permissionsDaoConfig = daoConfigMap.get(PermissionsDao.class).clone();
        permissionsDaoConfig.initIdentityScope(type);

        personDaoConfig = daoConfigMap.get(PersonDao.class).clone();
        personDaoConfig.initIdentityScope(type);

        personCredentialDaoConfig = daoConfigMap.get(PersonCredentialDao.class).clone();
        personCredentialDaoConfig.initIdentityScope(type);

        personPoliciesDaoConfig = daoConfigMap.get(PersonPoliciesDao.class).clone();
        personPoliciesDaoConfig.initIdentityScope(type);

        policiesDaoConfig = daoConfigMap.get(PoliciesDao.class).clone();
        policiesDaoConfig.initIdentityScope(type);

        policyLockoutByDeptDaoConfig = daoConfigMap.get(PolicyLockoutByDeptDao.class).clone();
        policyLockoutByDeptDaoConfig.initIdentityScope(type);

        punchDaoConfig = daoConfigMap.get(PunchDao.class).clone();
        punchDaoConfig.initIdentityScope(type);

        responsibleDepartmentsDaoConfig = daoConfigMap.get(ResponsibleDepartmentsDao.class).clone();
        responsibleDepartmentsDaoConfig.initIdentityScope(type);

        roleDaoConfig = daoConfigMap.get(RoleDao.class).clone();
        roleDaoConfig.initIdentityScope(type);

        templatesDaoConfig = daoConfigMap.get(TemplatesDao.class).clone();
        templatesDaoConfig.initIdentityScope(type);

        userImagesDaoConfig = daoConfigMap.get(UserImagesDao.class).clone();
        userImagesDaoConfig.initIdentityScope(type);

        accountDao = new AccountDao(accountDaoConfig, this);
        credentialManagementDao = new CredentialManagementDao(credentialManagementDaoConfig, this);
        departmentsDao = new DepartmentsDao(departmentsDaoConfig, this);
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        lastPunchDao = new LastPunchDao(lastPunchDaoConfig, this);
        lockoutRulesDao = new LockoutRulesDao(lockoutRulesDaoConfig, this);
        permissionsDao = new PermissionsDao(permissionsDaoConfig, this);
        personDao = new PersonDao(personDaoConfig, this);
        personCredentialDao = new PersonCredentialDao(personCredentialDaoConfig, this);
        personPoliciesDao = new PersonPoliciesDao(personPoliciesDaoConfig, this);
        policiesDao = new PoliciesDao(policiesDaoConfig, this);
        policyLockoutByDeptDao = new PolicyLockoutByDeptDao(policyLockoutByDeptDaoConfig, this);
        punchDao = new PunchDao(punchDaoConfig, this);
        responsibleDepartmentsDao = new ResponsibleDepartmentsDao(responsibleDepartmentsDaoConfig, this);
        roleDao = new RoleDao(roleDaoConfig, this);
        templatesDao = new TemplatesDao(templatesDaoConfig, this);
        userImagesDao = new UserImagesDao(userImagesDaoConfig, this);

        registerDao(Account.class, accountDao);
        registerDao(CredentialManagement.class, credentialManagementDao);
        registerDao(Departments.class, departmentsDao);
        registerDao(Device.class, deviceDao);
        registerDao(LastPunch.class, lastPunchDao);
        registerDao(LockoutRules.class, lockoutRulesDao);
        registerDao(Permissions.class, permissionsDao);
        registerDao(Person.class, personDao);
        registerDao(PersonCredential.class, personCredentialDao);
        registerDao(PersonPolicies.class, personPoliciesDao);
        registerDao(Policies.class, policiesDao);
        registerDao(PolicyLockoutByDept.class, policyLockoutByDeptDao);
        registerDao(Punch.class, punchDao);
        registerDao(ResponsibleDepartments.class, responsibleDepartmentsDao);
        registerDao(Role.class, roleDao);
        registerDao(Templates.class, templatesDao);
        registerDao(UserImages.class, userImagesDao);
    }

    public void clear() {
        accountDaoConfig.getIdentityScope().clear();
        credentialManagementDaoConfig.getIdentityScope().clear();
        departmentsDaoConfig.getIdentityScope().clear();
        deviceDaoConfig.getIdentityScope().clear();
        lastPunchDaoConfig.getIdentityScope().clear();
        lockoutRulesDaoConfig.getIdentityScope().clear();
        permissionsDaoConfig.getIdentityScope().clear();
        personDaoConfig.getIdentityScope().clear();
        personCredentialDaoConfig.getIdentityScope().clear();
        personPoliciesDaoConfig.getIdentityScope().clear();
        policiesDaoConfig.getIdentityScope().clear();
        policyLockoutByDeptDaoConfig.getIdentityScope().clear();
        punchDaoConfig.getIdentityScope().clear();
        responsibleDepartmentsDaoConfig.getIdentityScope().clear();
        roleDaoConfig.getIdentityScope().clear();
        templatesDaoConfig.getIdentityScope().clear();
        userImagesDaoConfig.getIdentityScope().clear();
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public CredentialManagementDao getCredentialManagementDao() {
        return credentialManagementDao;
    }

    public DepartmentsDao getDepartmentsDao() {
        return departmentsDao;
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public LastPunchDao getLastPunchDao() {
        return lastPunchDao;
    }

    public LockoutRulesDao getLockoutRulesDao() {
        return lockoutRulesDao;
    }

    public PermissionsDao getPermissionsDao() {
        return permissionsDao;
    }

    public PersonDao getPersonDao() {
        return personDao;
    }

    public PersonCredentialDao getPersonCredentialDao() {
        return personCredentialDao;
    }

    public PersonPoliciesDao getPersonPoliciesDao() {
        return personPoliciesDao;
    }

    public PoliciesDao getPoliciesDao() {
        return policiesDao;
    }

    public PolicyLockoutByDeptDao getPolicyLockoutByDeptDao() {
        return policyLockoutByDeptDao;
    }

    public PunchDao getPunchDao() {
        return punchDao;
    }

    public ResponsibleDepartmentsDao getResponsibleDepartmentsDao() {
        return responsibleDepartmentsDao;
    }

    public RoleDao getRoleDao() {
        return roleDao;
    }

    public TemplatesDao getTemplatesDao() {
        return templatesDao;
    }

    public UserImagesDao getUserImagesDao() {
        return userImagesDao;
    }

}
